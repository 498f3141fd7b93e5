/* Stand-in for the outside document kernel: a list of lines ranked from 1, each in the declared shape. */
package so.kernel.core;

public class KNumberedSubDataSet extends DataSet {

    private SubDocument line;

    public KNumberedSubDataSet(String name, SubDocument line) {
        super(name);
        this.line = line;
    }

    public int countDocuments() {
        return sizePos();
    }

    /** The line of that rank; rank countDocuments() + 1 makes a new one. */
    public SubDocument at(int rank) {
        if (rank == countDocuments() + 1) {
            put(String.valueOf(rank), line.clone());
        }
        return getDocument(rank);
    }

    public SubDocument getDocument(int rank) {
        return (SubDocument) ds(String.valueOf(rank));
    }

    public DataSet getDataSetAt(int i) {
        return positions().get(i);
    }
}
