/* Stand-in for the outside document kernel: shows the end-of-operation dialog. */
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer {

    /** Returns once the user has chosen. */
    public static void showKEndOfTransaction(KEndOfTransactionDialog dlg) {
        dlg.pack();
        dlg.setLocationRelativeTo(dlg.getOwner());
        dlg.setVisible(true);
    }
}
