/*
 * List item that wraps one background map item.
 */
package app.tools;

import com.sms.maps.models.BgMapItem;

public final class BgItem extends BaseItem {

    public BgItem(BgMapItem bgItem) {
        // Flags 2 leave bit 1 clear, so BaseItem keeps the passed item.
        super(bgItem, 2);
    }
}
