/* Stand-in for the outside document kernel: a data element, one value of a data set. */
package so.kernel.core;

public class DataElement implements Cloneable {

    private Object content;
    private Object originalContent;

    public String getString(String dflt) {
        return content == null ? dflt : content.toString();
    }

    public boolean getBoolean(boolean dflt) {
        return content == null ? dflt : Boolean.parseBoolean(content.toString());
    }

    public int getInt(int dflt) {
        if (content == null) {
            return dflt;
        }
        return content instanceof Number ? ((Number) content).intValue() : Integer.parseInt(content.toString().trim());
    }

    public Object getContent() {
        return content;
    }

    public void tryToSetContent(Object content) {
        this.content = content;
    }

    public void setString(String s) {
        content = s;
    }

    /** Makes the present content the one the element started from. */
    public void changeOriginalContent() {
        originalContent = content;
    }

    @Override
    public DataElement clone() {
        try {
            return (DataElement) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return getString("");
    }
}
