package binding;

import android.view.View;

/**
 * A list row's views: its root, a title and an icon.
 */
public class ItemWrapper {
    public final View root;
    public final View title;
    public final View icon;

    /**
     * Title and icon may be null, as for a row without them.
     */
    public ItemWrapper(View root, View title, View icon) {
        this.root = root;
        this.title = title;
        this.icon = icon;
    }

    public View getRoot() {
        return root;
    }
}
