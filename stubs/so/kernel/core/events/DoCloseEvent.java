/* Stand-in for the outside document kernel: asks the host to close a document. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class DoCloseEvent extends KernelEvent {

    public DoCloseEvent(Document document) {
        super(document);
    }

    @Override
    public String toString() {
        return "DoCloseEvent";
    }
}
