package app.tiles;

/**
 * Tile source info of a tile database or a base map: zoom range (as TileDatabase.readInfo
 * turns the stored zooms back), url template and its random subdomains.
 */
public final class TileSourceInfo {
    /**
     * The defaults 0 to 17 hold until the source's own zoom range is read.
     */
    public int minZoom = 0;
    public int maxZoom = 17;
    public String url;
    public String[] randoms;
}
