package un.asyexpress.expressDeclaration;

import so.kernel.core.Document;

/**
 * The express declaration: its identification IDE, with the office, the bar code and the
 * registration; its keys hold INSTANCE_ID.
 */
public class D_expressDeclaration extends Document {

    public D_expressDeclaration() {
        seg("IDE").add("BAR");
        seg("IDE").seg("CUO").add("COD");
        for (String name : new String[] {"DAT", "YER", "NBR", "SER"}) {
            seg("IDE").seg("REG").add(name);
        }
        getKeys().add("INSTANCE_ID");
    }
}
