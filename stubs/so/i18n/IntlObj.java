/* Stand-in for the outside document kernel: translated messages. */
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IntlObj {

    /** The text of key in that resource bundle, else the key itself. */
    public static String createMessage(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
