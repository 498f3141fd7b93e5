package un.asyexpress.configurator;

import so.kernel.core.Document;
import so.kernel.core.SubDocument;

/**
 * The configurator document: the regime and authorization type being edited under TMP, and the
 * numbered REGIMES (fields under SAD) and TYPES lines.
 */
public class D_expressConfigurator extends Document {

    public D_expressConfigurator() {
        SubDocument regime = new SubDocument();
        for (String name : new String[] {"TYP", "PRC", "EXT", "NAT"}) {
            seg("TMP").seg("REGIMES").add(name);
            regime.seg("SAD").add(name);
        }
        SubDocument type = new SubDocument();
        for (String name : new String[] {"COD", "DSC", "OPEN", "RENEWAL"}) {
            seg("TMP").seg("TYPES").add(name);
            type.add(name);
        }
        numbered("REGIMES", regime);
        numbered("TYPES", type);
    }
}
