package app.ui;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu whose item a cascading menu opens (AppCompat's MenuBuilder).
 */
public class SavedStateOwner extends MenuBuilder {
    /**
     * Adds nothing to MenuBuilder; the context goes straight to it.
     */
    public SavedStateOwner(Context context) {
        super(context);
    }
}
