/*
 * Reports whether the given shortcut is marked cached by the system.
 */
package unnamed;

import android.content.pm.ShortcutInfo;

public final class ShortcutUtils {

    public static boolean isCached(ShortcutInfo shortcutInfo) {
        return shortcutInfo.isCached();
    }

}
