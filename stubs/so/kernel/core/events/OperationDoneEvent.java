/* Stand-in for the outside document kernel: fired on a document when the server has done one of its operations. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class OperationDoneEvent extends KernelEvent {

    private FinalAction finalAction;
    private ServerEvent serverEvent;

    public OperationDoneEvent(Document document, int id, String humanName, DataSet result) {
        super(document);
        finalAction = new FinalAction(id, humanName);
        serverEvent = new ServerEvent(result);
    }

    public FinalAction getFinalAction() {
        return finalAction;
    }

    public ServerEvent getServerEvent() {
        return serverEvent;
    }

    public Document getDocument() {
        return (Document) getSource();
    }

    /** The operation that was done. */
    public static class FinalAction {

        private int id;
        private String humanName;

        FinalAction(int id, String humanName) {
            this.id = id;
            this.humanName = humanName;
        }

        public int getID() {
            return id;
        }

        public String getHumanName() {
            return humanName;
        }
    }

    /** The server's answer. */
    public static class ServerEvent {

        private DataSet dataSet;

        ServerEvent(DataSet dataSet) {
            this.dataSet = dataSet;
        }

        public DataSet getDataSet() {
            return dataSet;
        }
    }
}
