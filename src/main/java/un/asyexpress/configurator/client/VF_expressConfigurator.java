/*
 * A tabbed form holding one configurator page for the document, under the tab title Configurator.
 */
package un.asyexpress.configurator.client;

import so.kernel.client.VisualForm;

import un.asyexpress.configurator.D_expressConfigurator;

/**
 * The configurator's form: one page.
 */
public class VF_expressConfigurator extends VisualForm {

    public VF_expressConfigurator(D_expressConfigurator doc) {
        addTab("Configurator", new VP_expressConfigurator(doc));
    }
}
