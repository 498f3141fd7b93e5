/* Stand-in for the outside document kernel: the dialog shown at the end of an operation. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class KEndOfTransactionDialog extends JDialog {

    private int option;
    private JPanel selections = new JPanel();

    public KEndOfTransactionDialog(Frame owner, String message, JLabel info) {
        super(owner, "End of transaction", true);
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setOpaque(false);
        selections.setLayout(new BoxLayout(selections, BoxLayout.Y_AXIS));
        selections.add(info);
        JPanel buttons = new JPanel();
        buttons.add(button("Keep the document", 0));
        buttons.add(button("Close the document", 1));
        add(text, BorderLayout.NORTH);
        add(selections);
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton button(String text, int option) {
        JButton button = new JButton(text);
        button.addActionListener(e -> {
            this.option = option;
            dispose();
        });
        return button;
    }

    public void addSelectionComponent(JComponent component) {
        selections.add(component);
    }

    /** 0 keeps the document, 1 closes it. */
    public int getOption() {
        return option;
    }
}
