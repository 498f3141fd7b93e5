/*
 * Builds the configurator's form for a document and joins the Add button and both Update buttons
 * of its only page to rules. Each rule gets the document and this visual document.
 */
package un.asyexpress.configurator.client;

import so.kernel.client.VisualForm;

import un.asyexpress.configurator.D_expressConfigurator;
import un.asyexpress.configurator.client.rules.R_UpdateRegime;
import un.asyexpress.configurator.client.rules.R_UpdateType;
import un.asyexpress.configurator.client.rules.R_addRegime;

/**
 * The visual document of the configurator: its form, and the rules joined to the page's buttons.
 */
public class VD_expressConfigurator {

    private VF_expressConfigurator form;

    public VD_expressConfigurator(D_expressConfigurator doc) {
        form = new VF_expressConfigurator(doc);
        // The cast holds because the form's only tab is the configurator page, and Swing selects
        // the first tab when it is added.
        VP_expressConfigurator page = (VP_expressConfigurator) form.getSelectedPage();
        page.join(page.addRegime, new R_addRegime(doc, this));
        page.join(page.updateRegime, new R_UpdateRegime(doc, this));
        page.join(page.updateType, new R_UpdateType(doc, this));
    }

    public VisualForm getSelectedForm() {
        return form;
    }
}
