package androidx.recyclerview.widget;

/**
 * Tile source info of a tile database or a base map: zoom range (a, b as TileDatabase.readInfo
 * stores them), url template (e) and its random subdomains (f).
 */
public final class h2_2 {
    public int a = 0;
    public int b = 17;
    public String e;
    public String[] f;
}
