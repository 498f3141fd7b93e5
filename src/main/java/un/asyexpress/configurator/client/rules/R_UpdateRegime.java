/*
 * Validates the regime entry held in TMP/REGIMES and, when it passes, writes it over the regime
 * row selected in the form's regimes table. apply acts only for New or Update operations.
 * checkRegime requires TYP and PRC and rejects any entry whose four-field key matches a stored
 * REGIMES row, returning a localized message that is shown in a dialog. On success, updateLine
 * copies TYP, PRC, EXT and NAT into that row's SAD data set, clearFields empties the temporary
 * fields, and the page's regime buttons are refreshed.
 */
package un.asyexpress.configurator.client.rules;

import java.util.Enumeration;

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

public class R_UpdateRegime extends Rule {

    /**
     * The document supplies both the stored REGIMES rows and the TMP/REGIMES entry being edited;
     * vd provides the currently selected form.
     */
    private D_expressConfigurator doc;
    private VD_expressConfigurator vd;

    public R_UpdateRegime(D_expressConfigurator doc, VD_expressConfigurator vd) {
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
        DataSet regime_tmp = doc.ds("TMP").ds("REGIMES");
        KNumberedSubDataSet regimes_sds = (KNumberedSubDataSet) doc.ds("REGIMES");
        String message = checkRegime(regimes_sds, regime_tmp);
        // checkRegime returns an empty string when the entry is acceptable, so any non-empty text
        // is an error that is shown instead of saving.
        if (message != null && !"".equals(message)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        } else {
            VisualForm vForm = vd.getSelectedForm();
            // If the selected form is not a VF_expressConfigurator or has no selected page,
            // nothing is written and the temporary fields keep their values.
            if (vForm instanceof VF_expressConfigurator) {
                VP_expressConfigurator vp = ((VP_expressConfigurator) vForm.getSelectedPage());
                if (vp != null) {
                    // The selected row index plus one gives the rank, so table row 0 updates rank
                    // 1. updateLine reads TMP/REGIMES, so it must run before clearFields empties
                    // those fields.
                    updateLine(vp.getTableRegimes().getSelectedRow() + 1);
                    clearFields(regime_tmp);
                    vp.updVisibleRegimesButton(true);
                }
            }
        }
    }

    private String checkRegime(KNumberedSubDataSet regime_sds, DataSet regime_tmp) {
        String message = "";
        String type = regime_tmp.de("TYP").getString("");
        if ("".equals(type)) {
            message = lng("Declaration model is required");
            return message;
        }
        String prc = regime_tmp.de("PRC").getString("");
        if ("".equals(prc)) {
            message = lng("Declaration general procedure is required");
            return message;
        }
        String ext = regime_tmp.de("EXT").getString("");
        String nat = regime_tmp.de("NAT").getString("");
        // Joins the four fields with *** into one key: TYP IM, PRC 4, EXT 000 and an empty NAT
        // give IM***4***000***. EXT and NAT may be empty and still take part in the key as empty
        // text.
        String combination = type + "***" + prc + "***" + ext + "***" + nat;
        DataSet regime = null;
        if (regime_sds != null) {
            int regimeCount = getItemsCount(regime_sds);
            if (regimeCount > 0) {
                // Ranks run from 1 to the count, and every stored row is compared with the key.
                // The first match ends the scan with a message; rows that come back null are
                // skipped.
                for (int i = 1; i <= regimeCount; i++) {
                    regime = getSegment(regime_sds, i);
                    if (regime != null) {
                        String regime_key = regime.ds("SAD").de("TYP").getString("") + "***" + regime.ds("SAD").de("PRC").getString("") + "***" + regime.ds("SAD").de("EXT").getString("") + "***" + regime.ds("SAD").de("NAT").getString("");
                        if (regime_key.equals(combination)) {
                            message = lng("This combination already exists in the list");
                            return message;
                        }
                    }
                }
            }
        }
        return message;
    }
    
    /**
     * Uses countDocuments, and if that throws, falls back to the positional size of the data set
     * at index 0.
     */
    private int getItemsCount(KNumberedSubDataSet subDataSet) {
        int count = 0;
        try {
            count = subDataSet.countDocuments();
        } catch (Exception exp) {
            // Fall back to counting the positional elements of the first data set
            DataSet itm_all = subDataSet.getDataSetAt(0);
            count = itm_all.sizePos();
        }
        return count;
    }
    
    /**
     * Returns the row at rank i. If at throws, it walks the positional elements of the data set at
     * index 0 and stops at the i-th. With fewer than i elements it returns the last one visited,
     * and null when there are none.
     */
    private DataSet getSegment(KNumberedSubDataSet sds, int i) {
        DataSet dataset = null;
        try {
            dataset = sds.at(i);
        } catch (Exception exp) {
            // Fall back to walking the positional elements up to the i-th one
            int itemsCount = 0;
            DataSet regime_all = sds.getDataSetAt(0);
            for (Enumeration enumAll = regime_all.elementsPos(); enumAll.hasMoreElements();) {
                dataset = (DataSet) enumAll.nextElement();
                if (++itemsCount == i) {
                    break;
                }
            }
        }
        return dataset;
    }

    /**
     * Writes the four temporary fields as strings into the SAD data set of the sub-document at
     * rank, using empty text where a value is missing.
     */
    public void updateLine(int rank) {
        KNumberedSubDataSet regime_sds = (KNumberedSubDataSet) doc.ds("REGIMES");
        SubDocument sub_doc = regime_sds.getDocument(rank);

        sub_doc.ds("SAD").de("TYP").tryToSetContent(doc.ds("TMP").ds("REGIMES").de("TYP").getString(""));
        sub_doc.ds("SAD").de("PRC").tryToSetContent(doc.ds("TMP").ds("REGIMES").de("PRC").getString(""));
        sub_doc.ds("SAD").de("EXT").tryToSetContent(doc.ds("TMP").ds("REGIMES").de("EXT").getString(""));
        sub_doc.ds("SAD").de("NAT").tryToSetContent(doc.ds("TMP").ds("REGIMES").de("NAT").getString(""));
    }

    private void clearFields(DataSet tmp) {
        tmp.de("TYP").setString("");
        tmp.de("PRC").setString("");
        tmp.de("EXT").setString("");
        tmp.de("NAT").setString("");
    }
    /**
     * Builds the localized text for the given key through IntlObj under un.asyexpress.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyexpress", property);
    }
}
