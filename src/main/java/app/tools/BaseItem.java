package app.tools;

import com.sms.maps.models.BgMapItem;

/**
 * Base for list items. The flags argument decides whether the item is kept.
 */
public abstract class BaseItem {
    public final Object item;

    public BaseItem(BgMapItem item, int flags) {
        // Bit 1 set means no item is attached
        item = (flags & 1) != 0 ? null : item;
        this.item = item;
    }
}
