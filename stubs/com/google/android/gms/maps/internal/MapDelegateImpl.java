// Stand-in for the renderer's IGoogleMapDelegate, which really runs inside Google Play services: keeps the map's state
// in-process and answers the client's calls; it draws nothing.
package com.google.android.gms.maps.internal;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mapmodel.ParcelCodec;

public final class MapDelegateImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";
    /** Internal call of SupportMapFragment: the view's size in pixels. */
    public static final int SET_VIEW_SIZE = 200;
    /** Internal call of SupportMapFragment: a tap at a point of the view. */
    public static final int TAP = 201;

    double lat, lng;
    float zoom, tilt, bearing;
    float minZoom = 2f, maxZoom = 21f;
    int width = 256, height = 256;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    int mapType = 1;
    boolean myLocationEnabled;
    IBinder cameraChange, cameraMove, cameraIdle, mapClick, mapLongClick, mapLoaded, markerClick, polylineClick;
    /** Added objects (a MapObject each) and what the tile overlays have asked for. */
    final List<MapObject> objects = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings();

    public MapDelegateImpl() {
        super(DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > TAP) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder answer = null;
        boolean binderReply = false;
        switch (code) {
            case 1: // camera position
                reply.writeNoException();
                ParcelCodec.writeParcelable(reply, position());
                return true;
            case 4: // move the camera
            case 5: // animate the camera, no callback
                // Both codes set the camera at once, whereas the real map animates for the animate
                // call.
                apply(data.readStrongBinder());
                break;
            case 7: { // animate the camera with a duration and a callback
                IBinder update = data.readStrongBinder();
                // The duration is ignored: the camera jumps at once and the callback is called
                // before this returns, where the real map animates over that time.
                data.readInt();
                IBinder callback = data.readStrongBinder();
                apply(update);
                call(callback, 1, null);
                break;
            }
            case 9: case 10: case 11: case 12: case 13: { // add polyline, polygon, marker, ground overlay, tile overlay
                MapObject object = new MapObject(this, code, ParcelCodec.readParcelable(data, null));
                if (object.options instanceof TileOverlayOptions) {
                    object.visible = ((TileOverlayOptions) object.options).isVisible();
                    object.transparency = ((TileOverlayOptions) object.options).getTransparency();
                }
                objects.add(object);
                object.refreshTiles();
                answer = object;
                binderReply = true;
                break;
            }
            case 35: { // add circle (kind 14)
                MapObject object = new MapObject(this, 14, ParcelCodec.readParcelable(data, null));
                objects.add(object);
                answer = object;
                binderReply = true;
                break;
            }
            case 14: // clear
                objects.clear();
                break;
            case 16:
                mapType = data.readInt();
                break;
            case 22:
                // Only the flag is kept, with no permission check and no location dot, where the
                // real map throws SecurityException without a location permission.
                myLocationEnabled = data.readInt() != 0;
                break;
            case 25:
                answer = uiSettings;
                binderReply = true;
                break;
            case 26:
                // This projection reads the camera live on each call, while the real getProjection
                // gives a snapshot that does not follow later camera moves.
                answer = new Projection(this);
                binderReply = true;
                break;
            case 28:
                mapClick = data.readStrongBinder();
                break;
            case 29:
                mapLongClick = data.readStrongBinder();
                break;
            case 30:
                markerClick = data.readStrongBinder();
                break;
            case 38: { // snapshot: a bitmap of the view's size
                IBinder callback = data.readStrongBinder();
                // The bitmap is blank, since nothing is drawn, where the real snapshot holds the
                // rendered map.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                call(callback, 1, p -> {
                    p.writeInt(1);
                    bitmap.writeToParcel(p, 0);
                });
                break;
            }
            case 39:
                // Padding is only stored and nothing here uses it, whereas the real map centres
                // the camera in the padded area.
                paddingLeft = data.readInt();
                paddingTop = data.readInt();
                paddingRight = data.readInt();
                paddingBottom = data.readInt();
                break;
            case 42:
                mapLoaded = data.readStrongBinder();
                // The loaded callback fires at once, where the real map calls it when rendering
                // has finished.
                call(mapLoaded, 1, null);
                break;
            case 86:
                polylineClick = data.readStrongBinder();
                break;
            case 87:
                cameraIdle = data.readStrongBinder();
                break;
            case 92:
                maxZoom = data.readFloat();
                break;
            case 93:
                minZoom = data.readFloat();
                break;
            case 97:
                cameraMove = data.readStrongBinder();
                break;
            case 99:
                cameraChange = data.readStrongBinder();
                break;
            case SET_VIEW_SIZE:
                width = Math.max(1, data.readInt());
                height = Math.max(1, data.readInt());
                cameraChanged();
                break;
            case TAP: {
                LatLng tapped = fromScreen(data.readInt(), data.readInt());
                call(mapClick, 1, p -> {
                    p.writeDouble(tapped.latitude);
                    p.writeDouble(tapped.longitude);
                });
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        if (binderReply) {
            reply.writeStrongBinder(answer);
        }
        return true;
    }

    /** The user taps the map at this point: the top clickable polyline passing within 24 px gets the tap, else the map. */
    public void tap(LatLng at) {
        double[] p = toScreen(at);
        for (int i = objects.size() - 1; i >= 0; i--) {
            MapObject o = objects.get(i);
            if (o.kind == 9 && o.visible && Boolean.TRUE.equals(o.values.get("clickable")) && o.passesNear(p, 24)) {
                call(polylineClick, 1, d -> d.writeStrongBinder(o));
                return;
            }
        }
        call(mapClick, 1, d -> {
            d.writeDouble(at.latitude);
            d.writeDouble(at.longitude);
        });
    }

    CameraPosition position() {
        return new CameraPosition(new LatLng(lat, lng), zoom, tilt, bearing);
    }

    /** Applies an update the camera-update factory made, then tells the camera listeners and refreshes tiles. */
    void apply(IBinder updateBinder) {
        CameraUpdateFactoryImpl.Update update = (CameraUpdateFactoryImpl.Update) updateBinder;
        if (update.position != null) {
            lat = update.position.target.latitude;
            lng = update.position.target.longitude;
            zoom = update.position.zoom;
            tilt = update.position.tilt;
            bearing = update.position.bearing;
        } else {
            LatLngBounds b = update.bounds;
            lat = (b.southwest.latitude + b.northeast.latitude) / 2;
            double west = b.southwest.longitude, east = b.northeast.longitude;
            if (east < west) east += 360;
            lng = wrap((west + east) / 2);
            double[] sw = Mercator.world(b.southwest.latitude, west), ne = Mercator.world(b.northeast.latitude, east);
            double dx = Math.abs(ne[0] - sw[0]), dy = Math.abs(ne[1] - sw[1]);
            // Before any view size arrives, the 256 by 256 default is used, where the real map
            // throws IllegalStateException for a bounds update made before layout.
            double w = Math.max(1, width - 2 * update.padding), h = Math.max(1, height - 2 * update.padding);
            zoom = (float) Math.min(Math.log(w / Math.max(dx, 1e-12)) / Math.log(2), Math.log(h / Math.max(dy, 1e-12)) / Math.log(2));
            tilt = 0;
            bearing = 0;
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        cameraChanged();
    }

    void cameraChanged() {
        call(cameraMove, 1, null);
        call(cameraChange, 1, null);
        for (MapObject object : new ArrayList<>(objects)) {
            object.refreshTiles();
        }
        call(cameraIdle, 1, null);
    }

    /** A marker as the map shows it: the latest position, title, snippet and visibility the client gave. */
    public static final class MarkerState {
        public final LatLng position;
        public final String title, snippet;
        public final boolean visible;

        MarkerState(MapObject m) {
            MarkerOptions o = (MarkerOptions) m.options;
            position = (LatLng) m.values.getOrDefault("position", o.position);
            title = (String) m.values.getOrDefault("title", o.title);
            snippet = (String) m.values.getOrDefault("snippet", o.snippet);
            visible = m.visible;
        }
    }

    /** The markers on the map, in the order they were added. */
    public List<MarkerState> markers() {
        List<MarkerState> list = new ArrayList<>();
        for (MapObject m : objects) {
            if (m.kind == 11) list.add(new MarkerState(m));
        }
        return list;
    }

    /**
     * A tap on the map view at (x, y) pixels, as the renderer handles it: the topmost visible marker within 30 px goes
     * to the marker-click listener (IOnMarkerClickListener 1: the marker; reply: handled); one no listener handles
     * opens its info window. A tap on no marker is a map click.
     */
    public void tap(int x, int y) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            MapObject m = objects.get(i);
            if (m.kind != 11 || !m.visible) continue;
            double[] s = toScreen(new MarkerState(m).position);
            if (Math.hypot(s[0] - x, s[1] - y) > 30) continue;
            boolean handled = false;
            if (markerClick != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeStrongBinder(m);
                    data.setDataPosition(0);
                    markerClick.transact(1, data, reply, 0);
                    reply.setDataPosition(0);
                    reply.readException();
                    handled = reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
            // Without a listener that handles the tap, only the info-window flag is set, even for
            // a marker with no title; the real default also moves the camera to centre the marker
            // and opens a window only if the marker has one.
            if (!handled) m.values.put("infoWindowShown", true);
            return;
        }
        LatLng p = fromScreen(x, y);
        call(mapClick, 1, d -> {
            d.writeDouble(p.latitude);
            d.writeDouble(p.longitude);
        });
    }

    static double wrap(double lng) {
        return ((lng + 180) % 360 + 360) % 360 - 180;
    }

    interface Args {
        void write(Parcel p);
    }

    /** Calls a client listener binder (none: nothing to do). */
    static void call(IBinder listener, int code, Args args) {
        if (listener == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (args != null) {
                args.write(data);
            }
            data.setDataPosition(0);
            listener.transact(code, data, reply, 0);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Web Mercator in world pixels (256 at zoom 0). */
    static final class Mercator {
        static double[] world(double lat, double lng) {
            double siny = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
            return new double[]{256 * (0.5 + lng / 360), 256 * (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI))};
        }

        static LatLng latLng(double x, double y) {
            double lng = x / 256 * 360 - 180;
            double n = Math.PI - 2 * Math.PI * y / 256;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wrap(lng));
        }
    }

    /** Screen point (of the view, origin top left) to LatLng at the current camera, and back. */
    LatLng fromScreen(double x, double y) {
        double scale = Math.pow(2, zoom);
        double[] c = Mercator.world(lat, lng);
        return Mercator.latLng(c[0] + (x - width / 2.0) / scale, c[1] + (y - height / 2.0) / scale);
    }

    double[] toScreen(LatLng p) {
        double scale = Math.pow(2, zoom);
        double[] c = Mercator.world(lat, lng), w = Mercator.world(p.latitude, p.longitude);
        double dx = w[0] - c[0];
        if (dx > 128) dx -= 256;
        if (dx < -128) dx += 256;
        return new double[]{width / 2.0 + dx * scale, height / 2.0 + (w[1] - c[1]) * scale};
    }

    /** An added polyline, polygon, marker, ground overlay, tile overlay or circle. */
    static final class MapObject extends Binder {
        final MapDelegateImpl map;
        final int kind;
        final Object options;
        boolean visible = true;
        float transparency;
        int color;
        final Map<String, Object> values = new HashMap<>();
        /** Tiles (key "z/x/y") the tile overlay's provider has given for the current view. */
        final Map<String, Tile> tiles = new HashMap<>();

        static final String[] NAMES = {"Polyline", "Polygon", "Marker", "GroundOverlay", "TileOverlay", "Circle"};

        MapObject(MapDelegateImpl map, int kind, Object options) {
            super("com.google.android.gms.maps.model.internal.I" + NAMES[kind - 9] + "Delegate");
            this.map = map;
            this.kind = kind;
            this.options = options;
            if (options instanceof PolylineOptions) {
                color = ((PolylineOptions) options).color;
            }
        }

        /** Whether a segment of this line passes within the given screen distance of the point. */
        @SuppressWarnings("unchecked")
        boolean passesNear(double[] p, double within) {
            List<LatLng> points = (List<LatLng>) values.get("points");
            for (int i = 0; points != null && i + 1 < points.size(); i++) {
                double[] a = map.toScreen(points.get(i)), b = map.toScreen(points.get(i + 1));
                double dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
                double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len));
                if (Math.hypot(a[0] + t * dx - p[0], a[1] + t * dy - p[1]) <= within) return true;
            }
            return false;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(getInterfaceDescriptor());
            if (kind == 11 && code != 1) {
                return markerCall(code, data, reply);
            }
            if (kind == 9 && (code == 8 || code == 17 || code == 27 || code == 28)) { // IPolylineDelegate: color, clickable, tag
                if (code == 17) values.put("clickable", data.readInt() != 0);
                if (code == 27) values.put("tag", data.readStrongBinder());
                if (reply != null) reply.writeNoException();
                if (reply != null && code == 8) reply.writeInt(color);
                if (reply != null && code == 28) reply.writeStrongBinder((IBinder) values.get("tag"));
                return true;
            }
            switch (code) {
                case 1: map.objects.remove(this); break;
                case 2: tiles.clear(); refreshTiles(); break;
                case 3:
                    if (kind == 9 || kind == 10) { // setPoints
                        List<LatLng> points = new ArrayList<>();
                        for (int i = data.readInt(); i > 0; i--) {
                            points.add(new LatLng(data.readDouble(), data.readDouble()));
                        }
                        values.put("points", points);
                    } else {
                        values.put("center", new LatLng(data.readDouble(), data.readDouble()));
                    }
                    break;
                case 5: if (kind == 13) { visible = data.readInt() != 0; refreshTiles(); } else { values.put("radius", data.readDouble()); } break;
                case 4: values.put("zIndex", data.readFloat()); break;
                case 8: values.put("bounds", ParcelCodec.readParcelable(data, null)); break;
                case 10: values.put("fadeIn", data.readInt() != 0); break;
                case 7: if (kind == 9) { color = data.readInt(); } else { values.put("strokeWidth", data.readFloat()); } break;
                case 9: values.put("strokeColor", data.readInt()); break;
                case 12: transparency = data.readFloat(); break;
                case 15: visible = data.readInt() != 0; break;
                default: return false;
            }
            if (reply != null) reply.writeNoException();
            return true;
        }

        /** IMarkerDelegate: 3 position, 5 title, 7 snippet, 11 show and 12 hide the info window, 14 visible, 18 icon. */
        boolean markerCall(int code, Parcel data, Parcel reply) {
            switch (code) {
                case 3: values.put("position", new LatLng(data.readDouble(), data.readDouble())); break;
                case 5: values.put("title", data.readString()); break;
                case 7: values.put("snippet", data.readString()); break;
                case 11: values.put("infoWindowShown", true); break;
                case 12: values.put("infoWindowShown", false); break;
                case 14: visible = data.readInt() != 0; break;
                case 18: values.put("icon", data.readStrongBinder()); break;
                default: return false;
            }
            if (reply != null) reply.writeNoException();
            return true;
        }

        /** A visible tile overlay asks its provider for the tiles in view at the current zoom. */
        void refreshTiles() {
            if (kind != 13 || !visible || !map.objects.contains(this)) {
                return;
            }
            TileProvider provider = ((TileOverlayOptions) options).getTileProvider();
            int z = Math.max(0, (int) Math.floor(map.zoom));
            int n = 1 << z;
            double tileSize = 256.0 / n;
            LatLng nw = map.fromScreen(0, 0), se = map.fromScreen(map.width, map.height);
            double[] a = Mercator.world(nw.latitude, nw.longitude), b = Mercator.world(se.latitude, se.longitude);
            int x0 = (int) Math.floor(a[0] / tileSize), x1 = (int) Math.floor(b[0] / tileSize);
            if (x1 < x0) x1 += n;
            int y0 = Math.max(0, (int) Math.floor(a[1] / tileSize)), y1 = Math.min(n - 1, (int) Math.floor(b[1] / tileSize));
            for (int x = x0; x <= x1 && x - x0 < n; x++) {
                for (int y = y0; y <= y1; y++) {
                    int tx = ((x % n) + n) % n;
                    String key = z + "/" + tx + "/" + y;
                    if (!tiles.containsKey(key)) {
                        // Tiles are asked for synchronously on the calling thread, while the real
                        // map fetches them on its own worker threads.
                        Tile tile = provider.getTile(tx, y, z);
                        if (tile != null) {
                            tiles.put(key, tile);
                        }
                    }
                }
            }
        }
    }

    /** IProjectionDelegate: 1 screen point to LatLng, 2 LatLng to screen point, 3 visible region (4 corners). */
    static final class Projection extends Binder {
        final MapDelegateImpl map;

        Projection(MapDelegateImpl map) {
            super("com.google.android.gms.maps.internal.IProjectionDelegate");
            this.map = map;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
            reply.writeNoException();
            if (code == 1) {
                LatLng p = map.fromScreen(data.readInt(), data.readInt());
                reply.writeDouble(p.latitude);
                reply.writeDouble(p.longitude);
            } else if (code == 2) {
                double[] s = map.toScreen(new LatLng(data.readDouble(), data.readDouble()));
                reply.writeInt((int) Math.round(s[0]));
                reply.writeInt((int) Math.round(s[1]));
            } else {
                int[][] corners = {{0, map.height}, {map.width, map.height}, {0, 0}, {map.width, 0}};
                for (int[] c : corners) {
                    LatLng p = map.fromScreen(c[0], c[1]);
                    reply.writeDouble(p.latitude);
                    reply.writeDouble(p.longitude);
                }
            }
            return true;
        }
    }

    /** IUiSettingsDelegate: keeps each setting (transaction code to its int value). */
    static final class UiSettings extends Binder {
        final Map<Integer, Integer> settings = new HashMap<>();

        UiSettings() {
            super("com.google.android.gms.maps.internal.IUiSettingsDelegate");
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 100) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            // Each code is kept as a setter and no value is written back, whereas the real
            // delegate's getters answer with the setting.
            settings.put(code, data.dataAvail() >= 4 ? data.readInt() : 0);
            reply.writeNoException();
            return true;
        }
    }
}
