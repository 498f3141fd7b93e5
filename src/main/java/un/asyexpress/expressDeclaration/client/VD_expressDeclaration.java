package un.asyexpress.expressDeclaration.client;

import so.kernel.core.events.OperationDoneEvent;

import un.asyexpress.expressDeclaration.D_expressDeclaration;
import un.asyexpress.expressDeclaration.client.rules.R_EndOfTransaction;

/**
 * The visual document of the express declaration: runs the end of transaction rule when an
 * operation is done.
 */
public class VD_expressDeclaration {

    public VD_expressDeclaration(D_expressDeclaration doc) {
        doc.register(OperationDoneEvent.class, new R_EndOfTransaction(doc, this));
    }
}
