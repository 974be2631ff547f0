/*
 * Builds and owns the layers drawn for one map part. One is a tile overlay whose provider is
 * chosen from the part's type. For type 1 there is also a red rectangle drawn around the part's
 * bounds. The constructor picks the provider and adds the overlay at z-index 5 with the given
 * alpha as transparency and the part's own visibility. updateState later syncs visibility and
 * transparency with the part, and release removes both layers and clears the provider.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.RemoteException;

import app.tiles.TileSourceInfo;

import app.maps.delegate.MapDelegateHolder;
import app.tiles.MapPartTileProvider;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.sms.maps.models.MapPart;
import map.tiles.DatabaseTileProvider;
import map.tiles.OverviewTileProvider;
import map.tiles.RegionTileProvider;
import tileproviders.TileProviderBase;
import tileproviders.ZoomLimitedTileProvider;

import java.util.Arrays;

public final class PartTileOverlay {

    public final TileOverlay tileOverlay;
    public TileProviderBase tileProvider;
    /**
     * Set only for type 1 parts when isCreate is false, and null in every other case.
     */
    public Polygon outline;

    public PartTileOverlay(final Context context, final MapPart mapPart, final MapDelegateHolder mapDelegateHolder, final float alpha) {
        this(context, mapPart, mapDelegateHolder, alpha, false);
    }

    /**
     * isCreate takes precedence over the part's type. Any type other than 0, 1 or 2 leaves
     * tileProvider null, so the constructor throws NullPointerException before an overlay is
     * added.
     */
    public PartTileOverlay(final Context context, final MapPart mapPart, final MapDelegateHolder mapDelegateHolder, final float alpha, final boolean isCreate) {

        if (isCreate) {
            tileProvider = new OverviewTileProvider(context, mapPart);
        } else if (mapPart.getType() == 0) {
            tileProvider = new RegionTileProvider(context, mapPart);
        } else if (mapPart.getType() == 1) {
            final DatabaseTileProvider fileTileProvider = new DatabaseTileProvider(context, mapPart);
            tileProvider = new ZoomLimitedTileProvider(fileTileProvider, mapPart.getMaxZoom());
            final PolygonOptions rectOptions = new PolygonOptions();
            rectOptions.color = Color.RED;
            rectOptions.width = 5;
            // The corners run southwest, southeast, northeast and northwest, which closes the
            // outline of the part's bounding box.
            rectOptions.points.addAll(Arrays.asList(new LatLng[]{
                    new LatLng(mapPart.getSwLat(), mapPart.getSwLog()),
                    new LatLng(mapPart.getSwLat(), mapPart.getNeLog()),
                    new LatLng(mapPart.getNeLat(), mapPart.getNeLog()),
                    new LatLng(mapPart.getNeLat(), mapPart.getSwLog())
            }));
            outline = mapDelegateHolder.addPolygon(rectOptions);
        } else if (mapPart.getType() == 2) {
            // Only the tile source info is needed from the part's database, so the database is
            // closed right after reading it.
            final TileDatabase db = new TileDatabase(context);
            db.openDatabase(mapPart);
            final TileSourceInfo info = db.readInfo();
            db.close();
            tileProvider = new MapPartTileProvider(context, mapPart, info);
        }

        final TileOverlayOptions opts = new TileOverlayOptions();
        if (tileProvider == null) {
            throw new NullPointerException("tileProvider must not be null.");
        }
        opts.tileProvider(tileProvider);
        opts.zIndex(5);
        com.bumptech.glide.d_2.f((alpha >= 0.0F) && (alpha <= 1.0F), "Transparency must be in the range [0..1]");
        // alpha is used as transparency, so 0 draws the tiles fully opaque and 1 makes them fully
        // transparent.
        opts.transparency(alpha);
        opts.visible(mapPart.isVisible());
        tileOverlay = mapDelegateHolder.addTileOverlay(opts);

    }

    /**
     * A hidden part keeps its previous transparency, because alpha is applied only when the part
     * is visible.
     */
    public final void updateState(final float alpha, final MapPart mapPart) {
        if (mapPart.isVisible()) {
            tileOverlay.setVisible(true);
            tileOverlay.setTransparency(alpha);
        } else {
            tileOverlay.setVisible(false);
        }
        if (outline != null) {
            outline.setVisible(mapPart.isVisible());
        }
    }

    public final void release() {
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        if (tileProvider != null) {
            tileProvider.clear();
        }
        if (outline != null) {
            outline.remove();
        }
    }
}
