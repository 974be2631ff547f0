package themes;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * The context a popup menu is built with, carrying the menu's theme (such as MenuIconStyle).
 */
public class MenuContext extends ContextThemeWrapper {
    public MenuContext(Context base, int themeResId) {
        // Resources resolved through this context use themeResId over the base context's theme.
        super(base, themeResId);
    }
}
