/* Stand-in for the outside document kernel: its option pane. */
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane {
}
