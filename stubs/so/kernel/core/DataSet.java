/* Stand-in for the outside document kernel: a data set, a tree of named data sets and elements. */
package so.kernel.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class DataSet implements Cloneable {

    private String name;
    private LinkedHashMap<String, Object> children = new LinkedHashMap<>();

    public DataSet() {
        this(null);
    }

    public DataSet(String name) {
        this.name = name;
    }

    /** The child data set of that name, or null. */
    public DataSet ds(String name) {
        Object child = children.get(name);
        return child instanceof DataSet ? (DataSet) child : null;
    }

    /** The child data set of that name, made when missing. */
    public DataSet seg(String name) {
        if (ds(name) == null) {
            children.put(name, new DataSet(name));
        }
        return ds(name);
    }

    /** The element of that name, or null. */
    public DataElement de(String name) {
        Object child = children.get(name);
        return child instanceof DataElement ? (DataElement) child : null;
    }

    public DataElement add(String name) {
        DataElement element = new DataElement();
        children.put(name, element);
        return element;
    }

    /** Declares a numbered list of lines, each made as a copy of line. */
    protected KNumberedSubDataSet numbered(String name, SubDocument line) {
        KNumberedSubDataSet list = new KNumberedSubDataSet(name, line);
        children.put(name, list);
        return list;
    }

    void put(String name, DataSet child) {
        children.put(name, child);
    }

    public int sizePos() {
        return positions().size();
    }

    public Enumeration elementsPos() {
        return Collections.enumeration(positions());
    }

    List<DataSet> positions() {
        return children.values().stream().filter(c -> c instanceof DataSet).map(c -> (DataSet) c)
                .collect(Collectors.toList());
    }

    public void copyFrom(DataSet from) {
        children.putAll(from.clone().children);
    }

    @Override
    public DataSet clone() {
        try {
            DataSet copy = (DataSet) super.clone();
            copy.children = new LinkedHashMap<>();
            children.forEach((key, child) -> copy.children.put(key,
                    child instanceof DataSet ? ((DataSet) child).clone() : ((DataElement) child).clone()));
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return children.toString();
    }
}
