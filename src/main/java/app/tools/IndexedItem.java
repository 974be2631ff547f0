/*
 * List item with no base item that holds an index, a count and a tile coordinate.
 */
package app.tools;

import geo.TileCoord;

public final class IndexedItem extends BaseItem {

    public final int index;
    public final int count;
    public final TileCoord listener;

    public IndexedItem(int index, int count, TileCoord tileCoord) {
        // Flags 3 have bit 1 set, so BaseItem stores null.
        super(null, 3);
        this.index = index;
        this.count = count;
        this.listener = tileCoord;
    }
}
