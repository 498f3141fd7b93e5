/*
 * Validates the authorization type held in TMP/TYPES and, when it passes, writes it over the row
 * selected in the form's types table. apply acts only for New or Update operations and shows a
 * localized message in a dialog when validation fails. On success, updateLine copies code,
 * description and the two flags into the selected TYPES row, after which clearFields resets the
 * temporary entry and the page's type buttons are refreshed.
 */
package un.asyexpress.configurator.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDocument;
import so.swing.KOptionPane;

import un.asyexpress.configurator.D_expressConfigurator;
import un.asyexpress.configurator.client.VD_expressConfigurator;
import un.asyexpress.configurator.client.VF_expressConfigurator;
import un.asyexpress.configurator.client.VP_expressConfigurator;
import un.kernel.core.Rule;

public class R_UpdateType extends Rule {

    private D_expressConfigurator doc;
    private VD_expressConfigurator vd;

    public R_UpdateType(D_expressConfigurator doc, VD_expressConfigurator vd) {
        this.doc = doc;
        this.vd = vd;
    }

    @Override
    protected void apply(KernelEvent e) {
        // A missing document, a missing operation name, or any operation other than New or Update
        // leaves the data untouched.
        if (doc == null || doc.getOperationClassName() == null
                || !(doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update"))) {
            return;
        }
        DataSet types_tmp = doc.ds("TMP").ds("TYPES");
        KNumberedSubDataSet types_sds = (KNumberedSubDataSet) doc.ds("TYPES");
        String message = checkType(types_sds, types_tmp);
        if (message != null && !"".equals(message)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        } else {
            VisualForm vForm = vd.getSelectedForm();
            if (vForm instanceof VF_expressConfigurator) {
                VP_expressConfigurator vp = ((VP_expressConfigurator) vForm.getSelectedPage());
                if (vp != null) {
                    // The selected row plus one is the rank, so row 0 updates rank 1. updateLine
                    // reads TMP/TYPES, so it must run before clearFields resets them.
                    updateLine(vp.getTableTypes().getSelectedRow() + 1);
                    clearFields(types_tmp);
                    vp.updVisibleTypesButton(true);
                }
            }
        }
    }

    /**
     * Only COD and DSC are required, and the first empty one determines the message. OPEN and
     * RENEWAL are not checked, and no duplicate search is made.
     */
    private String checkType(KNumberedSubDataSet type_sds, DataSet type_tmp) {
        String message = "";
        String code = type_tmp.de("COD").getString("");
        if ("".equals(code)) {
            message = lng("Authorization code is required");
            return message;
        }
        String description = type_tmp.de("DSC").getString("");
        if ("".equals(description)) {
            message = lng("Authorization description is required");
            return message;
        }                
        return message;
    }

    /**
     * Writes COD and DSC as strings and OPEN and RENEWAL as booleans, defaulting to false,
     * directly into the sub-document at rank.
     */
    public void updateLine(int rank) {
        KNumberedSubDataSet types_sds = (KNumberedSubDataSet) doc.ds("TYPES");
        SubDocument sub_doc = types_sds.getDocument(rank);

        sub_doc.de("COD").tryToSetContent(doc.ds("TMP").ds("TYPES").de("COD").getString(""));
        sub_doc.de("DSC").tryToSetContent(doc.ds("TMP").ds("TYPES").de("DSC").getString(""));
        sub_doc.de("OPEN").tryToSetContent(doc.ds("TMP").ds("TYPES").de("OPEN").getBoolean(false));
        sub_doc.de("RENEWAL").tryToSetContent(doc.ds("TMP").ds("TYPES").de("RENEWAL").getBoolean(false));
    }

    /**
     * The two flags are reset to Boolean.FALSE rather than to empty text, so they read back as
     * false on the next entry.
     */
    private void clearFields(DataSet tmp) {
        tmp.de("COD").setString("");
        tmp.de("DSC").setString("");
        tmp.de("OPEN").tryToSetContent(Boolean.FALSE);
        tmp.de("RENEWAL").tryToSetContent(Boolean.FALSE);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyexpress", property);
    }
}
