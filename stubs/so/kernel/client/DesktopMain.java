/*
 * Stand-in for the outside document kernel: the host's main window, and a start that does the
 * host's part for the configurator and the express declaration.
 */
package so.kernel.client;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDocument;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyexpress.configurator.D_expressConfigurator;
import un.asyexpress.configurator.client.VD_expressConfigurator;
import un.asyexpress.expressDeclaration.D_expressDeclaration;
import un.asyexpress.expressDeclaration.client.VD_expressDeclaration;

public class DesktopMain extends JFrame {

    private static DesktopMain instance;

    public static synchronized DesktopMain sharedInstance() {
        if (instance == null) {
            instance = new DesktopMain();
        }
        return instance;
    }

    /**
     * configurator New|Update [COD:DSC ...]: the configurator in that operation, with the stored
     * authorization types, in the main window.
     * declaration OFFICE OPERATION_ID [KEY=VALUE ...]: the operation done on a declaration lodged
     * at that office, with the server result of the pairs.
     */
    public static void main(String[] args) throws Exception {
        if (args.length >= 2 && args[0].equals("configurator")) {
            D_expressConfigurator doc = new D_expressConfigurator();
            doc.open(args[1]);
            KNumberedSubDataSet types = (KNumberedSubDataSet) doc.ds("TYPES");
            for (int i = 2; i < args.length; i++) {
                String[] type = args[i].split(":", 2);
                SubDocument line = types.at(types.countDocuments() + 1);
                line.de("COD").tryToSetContent(type[0]);
                line.de("DSC").tryToSetContent(type.length > 1 ? type[1] : "");
            }
            SwingUtilities.invokeLater(() -> {
                DesktopMain main = sharedInstance();
                main.setTitle("Express configurator - " + args[1]);
                main.add(new VD_expressConfigurator(doc).getSelectedForm());
                main.setDefaultCloseOperation(EXIT_ON_CLOSE);
                main.pack();
                main.setVisible(true);
            });
        } else if (args.length >= 3 && args[0].equals("declaration")) {
            D_expressDeclaration doc = new D_expressDeclaration();
            doc.ds("IDE").ds("CUO").de("COD").tryToSetContent(args[1]);
            new VD_expressDeclaration(doc);
            doc.register(StartOperationEvent.class, System.out::println);
            doc.register(DoCloseEvent.class, System.out::println);
            DataSet result = new DataSet("result");
            for (int i = 3; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                result.add(pair[0]).tryToSetContent(pair.length > 1 ? pair[1] : "");
            }
            int id = Integer.parseInt(args[2]);
            SwingUtilities.invokeAndWait(() -> doc.fire(new OperationDoneEvent(doc, id, "Operation " + id, result)));
            System.out.println("IDE " + doc.ds("IDE"));
            System.exit(0);
        } else {
            System.err.println("usage: configurator New|Update [COD:DSC ...]");
            System.err.println("       declaration OFFICE OPERATION_ID [KEY=VALUE ...]");
            System.exit(2);
        }
    }
}
