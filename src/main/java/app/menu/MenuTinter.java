/*
 * Tints each menu icon a fixed dark grey; items without an icon are left as they are.
 */
package app.menu;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

/** Gives the icons of a popup menu the grey of MenuIconStyle (colorControlNormal #424242). */
public final class MenuTinter {
    private static final int ICON_COLOR = 0xFF424242;

    private MenuTinter() {
    }

    public static void tint(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate gives this drawable its own state, so the filter does not also tint other
                // users of the same icon resource.
                icon = icon.mutate();
                // SRC_IN keeps the icon's alpha shape and replaces its colours with ICON_COLOR.
                icon.setColorFilter(ICON_COLOR, PorterDuff.Mode.SRC_IN);
                item.setIcon(icon);
            }
        }
    }
}
