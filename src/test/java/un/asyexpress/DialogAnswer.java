/*
 * Lets a test answer a modal dialog from off the event thread. A daemon thread polls every 50 ms
 * for a showing JDialog. On the event thread it then gathers the texts of the dialog's check
 * boxes, labels and text areas, sets each check box to the tick value and clicks the button with
 * the given text. The texts come back through a Future, so a caller starts next before the action
 * that opens the dialog and waits on get afterwards.
 */
package un.asyexpress;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog: reads its texts, ticks its check box when asked, presses a button.
 */
public class DialogAnswer {

    /** The texts of the dialog, one a line, its check box's among them when it has one. */
    public static Future<String> next(boolean tick, String button) {
        FutureTask<String> answer = new FutureTask<>(() -> {
            while (true) {
                // This takes the first showing JDialog in the order Window.getWindows gives, so
                // another showing dialog may be answered instead.
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        List<String> texts = new ArrayList<>();
                        // Components are read and clicked on the event thread. invokeAndWait makes
                        // sure every text is gathered before they are joined.
                        SwingUtilities.invokeAndWait(() -> answer(window, tick, button, texts));
                        return String.join("\n", texts);
                    }
                }
                Thread.sleep(50);
            }
        });
        Thread thread = new Thread(answer);
        // As a daemon, a thread still waiting for a dialog does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return answer;
    }

    private static void answer(Window dialog, boolean tick, String button, List<String> texts) {
        List<Component> all = new ArrayList<>();
        walk(dialog, all);
        AbstractButton press = null;
        // Components come in walk's depth-first order, so the texts follow the dialog's layout.
        // Every check box takes the tick value, not only the first.
        for (Component c : all) {
            if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(tick);
                texts.add(((JCheckBox) c).getText());
            } else if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
                press = (AbstractButton) c;
            } else if (c instanceof JLabel || c instanceof JTextArea) {
                String text = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextArea) c).getText();
                if (text != null && !text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        press.doClick();
    }

    private static void walk(Container container, List<Component> all) {
        for (Component c : container.getComponents()) {
            all.add(c);
            if (c instanceof Container) {
                walk((Container) c, all);
            }
        }
    }
}
