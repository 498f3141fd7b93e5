/*
 * Drives the configurator page through its buttons as a user would. Each test opens the document
 * in an operation, adds any stored type codes as TYPES lines, builds the visual document, then
 * fills fields and clicks. Tables are compared as cell texts with | after each cell and ; after
 * each row. Messages from the rules are read by answering their dialog with OK.
 */
package un.asyexpress.configurator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;
import org.junit.rules.Timeout;

import so.kernel.core.KNumberedSubDataSet;

import un.asyexpress.DialogAnswer;
import un.asyexpress.configurator.D_expressConfigurator;

public class VD_expressConfiguratorTest {

    /**
     * Ends a test whose dialog never shows, since message would otherwise wait on the Future
     * forever.
     */
    @org.junit.Rule
    public Timeout timeout = Timeout.seconds(30);

    private D_expressConfigurator doc = new D_expressConfigurator();
    private VP_expressConfigurator page;

    /** Opens the configurator as the start does, with the stored authorization type codes. */
    private void open(String operation, String... types) {
        doc.open(operation);
        KNumberedSubDataSet lines = (KNumberedSubDataSet) doc.ds("TYPES");
        for (String type : types) {
            // Each code goes into a new line at count + 1, after the last one. DSC, OPEN and
            // RENEWAL stay empty, which is why such a row prints as A1||||.
            lines.at(lines.countDocuments() + 1).de("COD").tryToSetContent(type);
        }
        page = (VP_expressConfigurator) new VD_expressConfigurator(doc).getSelectedForm().getSelectedPage();
    }

    private JTextField field(String tmp, String name) {
        // Fields are keyed by the TMP data element, so the lookup goes through the same element
        // the page stored them under.
        return page.fields.get(doc.ds("TMP").ds(tmp).de(name));
    }

    private void regime(String typ, String prc, String ext, String nat) {
        field("REGIMES", "TYP").setText(typ);
        field("REGIMES", "PRC").setText(prc);
        field("REGIMES", "EXT").setText(ext);
        field("REGIMES", "NAT").setText(nat);
    }

    /** Presses the button and returns the message that the rule shows. */
    private static String message(JButton button) throws Exception {
        // The dialog opens while doClick runs, so the answer thread must already be polling before
        // the click.
        Future<String> message = DialogAnswer.next(false, "OK");
        button.doClick();
        return message.get();
    }

    /** With IM 4000 listed: each required field, then the listed combination; the fields stay. */
    private void assertRegimeChecks(JButton button) throws Exception {
        // These cases show that TYP and then PRC are required and EXT and NAT are not. IM 4000
        // with empty EXT and NAT matches the listed line, so it is refused as a duplicate.
        regime("", "4000", "", "");
        assertEquals("Declaration model is required", message(button));
        regime("IM", "", "", "");
        assertEquals("Declaration general procedure is required", message(button));
        regime("IM", "4000", "", "");
        assertEquals("This combination already exists in the list", message(button));
        // A refusal leaves the fields as typed, whereas a successful add or update empties them.
        assertEquals("IM", field("REGIMES", "TYP").getText());
    }

    private static String rows(JTable table) {
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                // getValueAt goes through the table's model, so an empty element prints as nothing
                // between two bars.
                rows.append(table.getValueAt(row, column)).append('|');
            }
            rows.append(';');
        }
        return rows.toString();
    }

    @Test
    public void addRegimeAppendsALineAndEmptiesTheFields() {
        open("New");
        regime("IM", "4000", "", "");
        page.addRegime.doClick();
        regime("EX", "1000", "X", "");
        page.addRegime.doClick();
        // Lines are appended in click order, and the regime columns come from each line's SAD
        // group.
        assertEquals("IM|4000|||;EX|1000|X||;", rows(page.getTableRegimes()));
        for (JTextField field : page.fields.values()) {
            assertEquals("", field.getText());
        }
    }

    @Test
    public void addRegimeRefusesMissingFieldsAndListedCombinations() throws Exception {
        open("Update");
        regime("IM", "4000", "", "");
        // This IM 4000 line is added first so that the duplicate check has a listed line to match.
        page.addRegime.doClick();
        assertRegimeChecks(page.addRegime);
        assertEquals("IM|4000|||;", rows(page.getTableRegimes()));
    }

    @Test
    public void updateRegimeReplacesTheSelectedLine() throws Exception {
        open("New");
        regime("IM", "4000", "", "");
        page.addRegime.doClick();
        regime("EX", "1000", "", "");
        page.addRegime.doClick();
        // Selecting a row swaps Add for Update through the page's selection listener.
        page.getTableRegimes().setRowSelectionInterval(1, 1);
        assertFalse(page.addRegime.isVisible());
        assertTrue(page.updateRegime.isVisible());
        // Row 1 holds EX 1000, so the duplicate refusal for IM 4000 comes from the other listed
        // line, row 0.
        assertRegimeChecks(page.updateRegime);
        regime("EX", "3000", "", "GH");
        page.updateRegime.doClick();
        // Only row 1 changes. After the update the fields are empty and Add shows again.
        assertEquals("IM|4000|||;EX|3000||GH|;", rows(page.getTableRegimes()));
        assertEquals("", field("REGIMES", "NAT").getText());
        assertTrue(page.addRegime.isVisible());
        assertFalse(page.updateRegime.isVisible());
    }

    @Test
    public void updateTypeReplacesTheSelectedLine() throws Exception {
        open("Update", "A1", "B2");
        // The types Update button stays hidden until a row of that table is selected.
        assertFalse(page.updateType.isVisible());
        page.getTableTypes().setRowSelectionInterval(1, 1);
        assertTrue(page.updateType.isVisible());
        assertEquals("Authorization code is required", message(page.updateType));
        field("TYPES", "COD").setText("B3");
        assertEquals("Authorization description is required", message(page.updateType));
        field("TYPES", "DSC").setText("Transit");
        page.boxes.get(doc.ds("TMP").ds("TYPES").de("OPEN")).setSelected(true);
        page.updateType.doClick();
        // Row A1 is untouched. OPEN reads true and RENEWAL false, because the unticked box was
        // also copied into TMP.
        assertEquals("A1||||;B3|Transit|true|false|;", rows(page.getTableTypes()));
        assertEquals("", field("TYPES", "COD").getText());
        assertFalse(page.boxes.get(doc.ds("TMP").ds("TYPES").de("OPEN")).isSelected());
        assertFalse(page.updateType.isVisible());
    }

    @Test
    public void buttonsChangeNothingOutsideNewAndUpdate() {
        // With the document opened in View, the expected tables show no regime line added and line
        // A1 unchanged.
        open("View", "A1");
        regime("IM", "4000", "", "");
        page.addRegime.doClick();
        page.updateRegime.doClick();
        page.getTableTypes().setRowSelectionInterval(0, 0);
        field("TYPES", "COD").setText("B3");
        field("TYPES", "DSC").setText("Transit");
        page.updateType.doClick();
        assertEquals("", rows(page.getTableRegimes()));
        assertEquals("A1||||;", rows(page.getTableTypes()));
    }
}
