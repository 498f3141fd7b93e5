/*
 * Validates the regime entry held in TMP/REGIMES and, when it passes, writes it into the REGIMES
 * row at the rank after the current count. apply acts only for New or Update operations.
 * checkRegime requires TYP and PRC and rejects any entry whose four-field key matches a stored
 * row, returning a localized message shown in a dialog. Otherwise, fillRegime copies the four
 * fields into that row's SAD data set and then empties the temporary fields.
 */
package un.asyexpress.configurator.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;

import un.asyexpress.configurator.D_expressConfigurator;
import un.asyexpress.configurator.client.VD_expressConfigurator;
import un.kernel.core.Rule;

public class R_addRegime extends Rule {

    private D_expressConfigurator doc;

    public R_addRegime(D_expressConfigurator doc, VD_expressConfigurator vd) {
        this.doc = doc;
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
        if (message != null && !"".equals(message)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        } else {
            // With 2 stored rows this addresses rank 3. countDocuments is called directly here,
            // without the fallback that getItemsCount uses.
            DataSet regime = regimes_sds.at(regimes_sds.countDocuments() + 1);
            fillRegime(doc.ds("TMP").ds("REGIMES"), regime);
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
        // give IM***4***000***, so EXT and NAT count even when empty.
        String combination = type + "***" + prc + "***" + ext + "***" + nat;
        DataSet regime = null;
        if (regime_sds != null) {
            int regimeCount = getItemsCount(regime_sds);
            if (regimeCount > 0) {
                // Ranks run from 1 to the count, and every stored row is compared with the key.
                // The first match returns the duplicate message; rows that come back null are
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
     * Copies the four fields into the SAD data set of to, then clears TMP/REGIMES on the document
     * whatever from was. apply passes that same data set as from, so the copy must happen before
     * the clearing.
     */
    public void fillRegime(DataSet from, DataSet to) {
        to.ds("SAD").de("TYP").tryToSetContent(from.de("TYP").getString(""));
        to.ds("SAD").de("PRC").tryToSetContent(from.de("PRC").getString(""));
        to.ds("SAD").de("EXT").tryToSetContent(from.de("EXT").getString(""));
        to.ds("SAD").de("NAT").tryToSetContent(from.de("NAT").getString(""));
        doc.ds("TMP").ds("REGIMES").de("TYP").setString("");
        doc.ds("TMP").ds("REGIMES").de("PRC").setString("");
        doc.ds("TMP").ds("REGIMES").de("EXT").setString("");
        doc.ds("TMP").ds("REGIMES").de("NAT").setString("");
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
     * Builds the localized text for the given key through IntlObj under un.asyexpress.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyexpress", property);
    }
}
