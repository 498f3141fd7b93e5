/* Stand-in for the outside document kernel: an event that the kernel hands to rules. */
package so.kernel.core;

import java.util.EventObject;

public class KernelEvent extends EventObject {

    public KernelEvent(Object source) {
        super(source);
    }
}
