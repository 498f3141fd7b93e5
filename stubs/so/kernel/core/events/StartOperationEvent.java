/* Stand-in for the outside document kernel: asks the host to start an operation on another document. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

public class StartOperationEvent extends KernelEvent {

    private String documentClassName;
    private String operationName;
    private DataSet keys;

    public StartOperationEvent(Object source, String documentClassName, String operationName, DataSet keys) {
        super(source);
        this.documentClassName = documentClassName;
        this.operationName = operationName;
        this.keys = keys;
    }

    @Override
    public String toString() {
        return "StartOperationEvent " + documentClassName + " \"" + operationName + "\" " + keys;
    }
}
