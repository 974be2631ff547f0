/*
 * List item with no attached item.
 */
package app.tools;

public final class DefaultItem extends BaseItem {

    public DefaultItem() {
        // Flags 1 set bit 1, so BaseItem stores null.
        super(null, 1);
    }
}
