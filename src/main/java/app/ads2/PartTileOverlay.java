package app.ads2;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.h2_2;

import app.tiles.MapPartTileProvider;
import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.models.MapPart;
import map.tiles.DatabaseTileProvider;
import map.tiles.OverviewTileProvider;
import map.tiles.RegionTileProvider;
import tileproviders.TileProviderBase;
import tileproviders.ZoomLimitedTileProvider;

import java.util.Arrays;

/**
 * One part's tile layer on the map, plus a red outline rectangle for type 1 parts.
 */
public final class PartTileOverlay {

    public final d7.v_2 tileOverlay;
    public TileProviderBase tileProvider;
    public d7.n_2 outline;

    public PartTileOverlay(final Context context, final MapPart mapPart, final t2.o_2 mapDelegateHolder, final float alpha) {
        this(context, mapPart, mapDelegateHolder, alpha, false);
    }

    /**
     * isCreate overrides the part type. Types other than 0, 1 and 2 leave no provider and end in
     * the NullPointerException below.
     */
    public PartTileOverlay(final Context context, final MapPart mapPart, final t2.o_2 mapDelegateHolder, final float alpha, final boolean isCreate) {

        if (isCreate) {
            tileProvider = new OverviewTileProvider(context, mapPart);
        } else if (mapPart.getType() == 0) {
            tileProvider = new RegionTileProvider(context, mapPart);
        } else if (mapPart.getType() == 1) {
            final DatabaseTileProvider fileTileProvider = new DatabaseTileProvider(context, mapPart);
            // Limits the database tiles to the part's maximum zoom.
            tileProvider = new ZoomLimitedTileProvider(fileTileProvider, mapPart.getMaxZoom());
            final d7.o_2 rectOptions = new d7.o_2();
            rectOptions.f = Color.RED;
            rectOptions.d = 5;
            // Corners go SW, SE, NE, NW so the outline traces the part's bounding box.
            rectOptions.b.addAll(Arrays.asList(new LatLng[]{
                    new LatLng(mapPart.getSwLat(), mapPart.getSwLog()),
                    new LatLng(mapPart.getSwLat(), mapPart.getNeLog()),
                    new LatLng(mapPart.getNeLat(), mapPart.getNeLog()),
                    new LatLng(mapPart.getNeLat(), mapPart.getSwLog())
            }));
            outline = mapDelegateHolder.d(rectOptions);
        } else if (mapPart.getType() == 2) {
            final TileDatabase db = new TileDatabase(context);
            // The database is opened only to read zoom and URL info, then closed before the
            // provider is built.
            db.openDatabase(mapPart);
            final h2_2 info = db.readInfo();
            db.close();
            tileProvider = new MapPartTileProvider(context, mapPart, info);
        }

        final d7.w_2 opts = new d7.w_2();
        if (tileProvider == null) {
            throw new NullPointerException("tileProvider must not be null.");
        }
        opts.b = new d7.z_2(tileProvider);
        opts.d = 5;
        // Rejects alpha outside [0, 1], so callers must clamp values first.
        oe.i0_2.c((alpha >= 0.0F) && (alpha <= 1.0F), "Transparency must be in the range [0..1]");
        opts.g = alpha;
        // The initial visibility follows the part; updateState changes it later.
        opts.c = mapPart.isVisible();
        tileOverlay = mapDelegateHolder.f(opts);

    }

    /**
     * Transparency is sent only while the part is visible; a hidden part keeps its last alpha.
     */
    public final void updateState(final float alpha, final MapPart mapPart) {
        if (mapPart.isVisible()) {
            tileOverlay.b(true);
            try {
                final u6.a_2 delegate = (y6.j_2) tileOverlay.a;
                final Parcel parcel = delegate.D1();
                parcel.writeFloat(alpha);
                delegate.G1(parcel, 12);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.a0_2(e);
            }
        } else {
            tileOverlay.b(false);
        }
        if (outline != null) {
            final int visible = mapPart.isVisible() ? 1 : 0;
            try {
                final u6.a_2 delegate = (y6.d_2) outline.a;
                final Parcel parcel = delegate.D1();
                int ignored = y6.p_2.a;
                parcel.writeInt(visible);
                delegate.G1(parcel, 15);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.a0_2(e);
            }
        }
    }

    /**
     * Every field is null-checked, so release is safe to call when only some of them were created.
     */
    public final void release() {
        if (tileOverlay != null) {
            tileOverlay.a();
        }
        if (tileProvider != null) {
            tileProvider.clear();
        }
        if (outline != null) {
            outline.a();
        }
    }
}
