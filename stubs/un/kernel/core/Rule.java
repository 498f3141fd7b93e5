/* Stand-in for the outside document kernel: a client rule, run on the events handed to it. */
package un.kernel.core;

import java.util.function.Consumer;

import so.kernel.core.KernelEvent;

public abstract class Rule implements Consumer<KernelEvent> {

    protected abstract void apply(KernelEvent e);

    /** The kernel hands the rule an event: from a registration on a document, or a button. */
    @Override
    public void accept(KernelEvent e) {
        apply(e);
    }
}
