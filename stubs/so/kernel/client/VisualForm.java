/* Stand-in for the outside document kernel: a form of pages. */
package so.kernel.client;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class VisualForm extends JTabbedPane {

    public Component getSelectedPage() {
        return getSelectedComponent();
    }
}
