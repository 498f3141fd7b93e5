/*
 * Checks what the express declaration does when an operation ends. Each test fires an
 * OperationDoneEvent whose result data set is built from name and value pairs. It then answers the
 * end of transaction dialog with a tick and a button. It compares the dialog's texts, the IDE data
 * set, and the StartOperation and DoClose events caught by the handlers registered in lodge.
 */
package un.asyexpress.expressDeclaration.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.Timeout;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyexpress.DialogAnswer;
import un.asyexpress.expressDeclaration.D_expressDeclaration;

public class VD_expressDeclarationTest {

    /**
     * IDE as toString prints it after a successful lodge. BAR and the REG elements come from the
     * BAR and SAD_REG_ pairs of the result, and the office comes from lodge.
     */
    private static final String REGISTERED = "{BAR=BX-778, CUO={COD=CMR01}, REG={DAT=17/12/2026, YER=2026, NBR=1234, SER=E}}";
    private static final String SUCCESS = "Express declaration's sublission is successful\nOffice: CMR01\n"
            + "Registration: 2026/1234\nDate: 17/12/2026";

    @org.junit.Rule
    public Timeout timeout = Timeout.seconds(30);

    private D_expressDeclaration doc = new D_expressDeclaration();
    private List<KernelEvent> events = new ArrayList<>();

    @Before
    public void lodge() {
        // The office is set before any operation ends, and the success message names it as Office:
        // CMR01.
        doc.ds("IDE").ds("CUO").de("COD").tryToSetContent("CMR01");
        new VD_expressDeclaration(doc);
        // These handlers only record events, so the tests can check which events are fired and
        // with which source.
        doc.register(StartOperationEvent.class, events::add);
        doc.register(DoCloseEvent.class, events::add);
    }

    /** Fires the end of the operation with the result's pairs, answers the dialog and returns its texts. */
    private String done(int id, boolean tick, String button, String... pairs) throws Exception {
        DataSet result = new DataSet("result");
        for (int i = 0; i < pairs.length; i += 2) {
            result.add(pairs[i]).tryToSetContent(pairs[i + 1]);
        }
        // The dialog opens while fire runs and stays open until answered, so the answer must be
        // set up first.
        Future<String> texts = DialogAnswer.next(tick, button);
        doc.fire(new OperationDoneEvent(doc, id, "Lodge", result));
        return texts.get();
    }

    @Test
    public void submissionStoresTheRegistrationPrintsTheReleaseOrderAndCloses() throws Exception {
        // Operation 259 with SAD_INSTANCE_ID, the box ticked and Close chosen gives a release
        // order start for instance 9001, then a close whose source is the document.
        assertEquals(SUCCESS + "\nPrint release order", done(259, true, "Close the document", "IID", "42", "BAR", "BX-778",
                "SAD_REG_DAT", "17/12/2026", "SAD_REG_YER", "2026", "SAD_REG_NBR", "1234", "SAD_REG_SER", "E",
                "SAD_INSTANCE_ID", "9001"));
        assertEquals(REGISTERED, doc.ds("IDE").toString());
        assertEquals("[StartOperationEvent un.broker.asysad.D_asysad \"Release Order (selectivity)\" {instanceId=9001}, "
                + "DoCloseEvent]", events.toString());
        assertSame(doc, events.get(1).getSource());
    }

    @Test
    public void resultWithoutInstanceIdStartsNothingAndKeepsTheDocument() throws Exception {
        // Without SAD_INSTANCE_ID no release order starts, even with the box ticked, and keeping
        // the document fires no close.
        assertEquals(SUCCESS + "\nPrint release order", done(269, true, "Keep the document", "IID", "42", "BAR", "BX-778",
                "SAD_REG_DAT", "17/12/2026", "SAD_REG_YER", "2026", "SAD_REG_NBR", "1234", "SAD_REG_SER", "E"));
        assertEquals(REGISTERED, doc.ds("IDE").toString());
        assertEquals("[]", events.toString());
    }

    @Test
    public void otherOperationsShowTheirMessageAndOfferPrintingButForDraftAndModifications() throws Exception {
        // Operation 257 shows only Draft is saved with no print choice. Operation 300 shows the
        // operation name followed by is done, plus the print choice.
        assertEquals("Draft is saved", done(257, true, "Close the document"));
        assertEquals("[DoCloseEvent]", events.toString());
        assertEquals("Lodge is done.\nPrint release order", done(300, false, "Keep the document"));
        assertEquals("[DoCloseEvent]", events.toString());
        // Neither of these operations stores anything in IDE. Its elements stay empty, and only
        // the office set in lodge remains.
        assertEquals("{BAR=, CUO={COD=CMR01}, REG={DAT=, YER=, NBR=, SER=}}", doc.ds("IDE").toString());
    }
}
