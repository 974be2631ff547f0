package tileproviders;

import com.google.android.gms.maps.model.Tile;

/** Gives the tiles of another provider up to a maximum zoom, and no tile beyond it. */
public final class ZoomLimitedTileProvider extends TileProviderBase {
    private final TileProviderBase provider;
    private final int maxZoom;

    public ZoomLimitedTileProvider(TileProviderBase provider, int maxZoom) {
        this.provider = provider;
        this.maxZoom = maxZoom;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // maxZoom itself is still served. NO_TILE tells the map that no tile exists at deeper
        // zooms.
        return zoom > maxZoom ? NO_TILE : provider.getTile(x, y, zoom);
    }

    @Override
    public void clear() {
        provider.clear();
    }
}
