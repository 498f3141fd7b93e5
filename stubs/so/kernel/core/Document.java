/* Stand-in for the outside document kernel: a document, opened in an operation, that runs rules on events. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Document extends DataSet {

    private String operation;
    private DataSet keys = new DataSet("keys");
    private Map<Class<?>, List<Consumer<KernelEvent>>> handlers = new HashMap<>();

    /** The host opens the document in an operation, such as "New" or "Update". */
    public void open(String operation) {
        this.operation = operation;
    }

    public String getOperationClassName() {
        return operation;
    }

    public DataSet getKeys() {
        return keys;
    }

    public void register(Class<? extends KernelEvent> type, Consumer<KernelEvent> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    public void fire(KernelEvent e) {
        for (Consumer<KernelEvent> handler : handlers.getOrDefault(e.getClass(), List.of())) {
            handler.accept(e);
        }
    }
}
