/*
 * Reads a map part's tile store. The store is an SQLite file named db.sqlite in the part's
 * directory, with a tiles table of x, y, z and image, plus an info table. openDatabase must run
 * before readInfo, getTileImage, getBounds or renderPreview, since all of them query the database
 * field, and close releases it. Stored z is an inverted zoom equal to 17 minus the map zoom, so
 * readInfo swaps and inverts the stored zoom limits and the queries convert back with 17 minus
 * zoom. installDatabase copies a stream into the file only when the file is not already present.
 */
package app.ads2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import app.tiles.TileSourceInfo;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.R;
import com.sms.maps.models.MapPart;
import geo.TileCoord;
import k2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TileDatabase extends SQLiteOpenHelper {

    public static final int defaultValue = 0;
    public final Context context;

    public SQLiteDatabase database;

    public TileDatabase(final Context context) {
        // The helper's own database lives in the app's default database location under this name.
        // Tile data is read from the per-part file that openDatabase opens instead.
        super(context, "db.sqlite", null, 1);
        this.context = context;
    }

    /**
     * openDatabase must run first. The preview is drawn at the minZoom from readInfo, converted
     * back to a stored z.
     */
    public final Bitmap renderPreview(final Context context) {
        int left;
        int right;
        int top;
        int bottom;

        int minZoom = readInfo().minZoom;
        // With minZoom 3, for example, tiles are looked up at stored z 14.
        int z = 17 - minZoom;
        Log.d("DB", "zoomGoogle = " + minZoom);
        Log.d("DB", "zoom = " + z);
        // These four aggregate queries give the column and row span of all tiles at that z.
        Cursor res = database.query("tiles", new String[]{"min(\"x\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        left = res.getInt(0);
        Log.d("DB", "left = " + left);

        res = database.query("tiles", new String[]{"max(\"x\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        right = res.getInt(0);
        Log.d("DB", "right = " + right);

        res = database.query("tiles", new String[]{"min(\"y\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        top = res.getInt(0);
        Log.d("DB", "top = " + top);

        res = database.query("tiles", new String[]{"max(\"y\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        bottom = res.getInt(0);
        Log.d("DB", "bottom = " + bottom);

        // A span of a single tile returns the placeholder drawable instead of a rendered preview.
        if ((right - left) == 0 && (bottom - top) == 0) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.online_sqlitedb);
        }

        final int tilesWidth = (right - left) + 1;
        final int tilesHeight = (bottom - top) + 1;
        final int maxRendered = 1024;
        final int minSize = 10;

        // Each tile gets 1024 pixels divided by the larger tile count, but never less than 10. For
        // example, 8 by 3 tiles gives min(341, 128) = 128 px and a 1024 by 384 bitmap. A span 300
        // tiles wide gives 3, which is raised to 10.
        final int tileSize = Math.max(minSize, Math.min(maxRendered / tilesHeight, maxRendered / tilesWidth));

        // Each side is capped at 30000 px, so tiles beyond the cap are drawn outside the bitmap
        // and never appear.
        final int w = Math.min(tilesWidth * tileSize, 30000);
        final int h = Math.min(tilesHeight * tileSize, 30000);
        Log.d("DB", "w = " + w);
        Log.d("DB", "h = " + h);

        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        final Paint paintGrid = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGrid.setColor(Color.LTGRAY);
        // The 21 lines in each direction form a 20 by 20 light grey grid, which shows through
        // wherever a tile is missing.
        for (int i = 0; i <= 20; i++) {
            float rowY = h / 20f * i;
            canvas.drawLine(0, rowY, w, rowY, paintGrid);
            float colX = w / 20f * i;
            canvas.drawLine(colX, 0, colX, h, paintGrid);
        }

        for (int i3 = left; i3 <= right; i3++) {
            for (int i4 = top; i4 <= bottom; i4++) {
                // getTileImage takes the map zoom and converts it to stored z itself, so minZoom
                // is passed here rather than z.
                byte[] bytes = getTileImage(i3, i4, minZoom);
                Log.d("DB", "bytes ==null " + (bytes == null));
                if (bytes != null) {
                    Bitmap loaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    int curX = i3 - left;
                    int curY = i4 - top;
                    // Each tile is placed by its offset from left and top and scaled into a square
                    // of tileSize pixels.
                    canvas.drawBitmap(loaded, null, new RectF(curX * tileSize, curY * tileSize, (curX + 1) * tileSize, (curY + 1) * tileSize), null);
                    loaded.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the image blob of the first matching row, or null when no tile exists at that
     * position.
     */
    public final synchronized byte[] getTileImage(final int column, final int row, final int minZoom) {
        byte[] bArr = null;
        Cursor rs = database.query("tiles", null, "x = ? and y = ? and z = ?", new String[]{String.valueOf(column), String.valueOf(row), String.valueOf(17 - minZoom)}, null, null, null);
        if (rs.moveToFirst()) {
            bArr = rs.getBlob(rs.getColumnIndex("image"));
        }
        rs.close();
        return bArr;
    }

    public final synchronized boolean databaseExists(final MapPart mapPart) {
        boolean result = false;
        try {
            // Checks only that the file exists and does not open it.
            result = new File(getDatabaseDir(mapPart) + "db.sqlite").exists();
        } catch (SQLiteException e) {
            // database doesn't exist yet.
            Log.d("DB", "Database doesn't exist");
        }
        return result;
    }

    public final synchronized void openDatabase(final MapPart mapPart) {
        // An already open handle is reused, so a later call for a different part keeps the first
        // part's database.
        if (database == null || !database.isOpen()) {
            // Opens read-write without the create flag, so opening a file that does not exist
            // throws.
            database = SQLiteDatabase.openDatabase(getDatabaseDir(mapPart) + "db.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
            Log.d("DB", "db is opend:" + database.isOpen());
        }
    }

    public final synchronized void writeDatabaseFile(final InputStream input, final MapPart mapPart) throws IOException {
        final String databaseFilename = getDatabaseDir(mapPart) + "db.sqlite";
        final OutputStream output = new FileOutputStream(databaseFilename);
        final byte[] buffer = new byte[1024];
        int length;
        // Copies the stream in 1 KB chunks until read reports no more bytes.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }

    public final synchronized void installDatabase(final InputStream input, final MapPart mapPart) {
        // When the file already exists, it is kept and the input is left unread.
        if (databaseExists(mapPart)) {
            Log.d("DB", " Database exists.");
        } else {
            // Opens the helper's own database, creating it if needed, before the copy.
            getReadableDatabase();
            try {
                writeDatabaseFile(input, mapPart);
            } catch (IOException e) {
                // The IOException is rethrown as an Error that carries its message.
                throw new Error("Error copying database " + e.getMessage());
            }
        }
    }

    @Override
    public final synchronized void close() {
        // Closes the per-part tile database first, then the helper's own database.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * The bounds are taken at maxZoom. Tile column and row are combined so that bottom-left comes
     * from (left, bottom) and top-right from (right, top).
     */
    public final LatLngBounds getBounds() {
        int left; // min
        int right; // max
        int top; // min
        int bottom; // max

        int maxZoom = readInfo().maxZoom;
        // maxZoom is the finest zoom, so with maxZoom 15 the tiles are queried at stored z 2.
        int z = 17 - maxZoom;
        Log.d("DB", "zoomGoogle = " + maxZoom);
        Log.d("DB", "zoom = " + z);
        Cursor res = database.query("tiles", new String[]{"min(\"x\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        left = res.getInt(0);
        Log.d("DB", "left = " + left);

        res = database.query("tiles", new String[]{"max(\"x\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        right = res.getInt(0);
        Log.d("DB", "right = " + right);

        res = database.query("tiles", new String[]{"min(\"y\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        top = res.getInt(0);
        Log.d("DB", "top = " + top);

        res = database.query("tiles", new String[]{"max(\"y\")"}, "z = ?", new String[]{String.valueOf(z)}, null, null, null);
        res.moveToFirst();
        bottom = res.getInt(0);
        Log.d("DB", "bottom = " + bottom);

        // Math.max keeps the zoom at 0 or above when the info row yields a negative maxZoom.
        TileCoord lb = TileCoord.fromTile(left, bottom, Math.max(0, maxZoom));

        TileCoord rt = TileCoord.fromTile(right, top, Math.max(0, maxZoom));

        Log.d("DB", "lb = lat" + lb.bottomLeft().lat + ", lng = " + lb.bottomLeft().lng);
        Log.d("DB", "tr = lat = " + rt.topRight().lat + ", lng = " + rt.bottomLeft().lng);

        // The southwest corner comes from lb and the northeast corner from rt.
        return new LatLngBounds(new LatLng(lb.bottomLeft().lat, lb.bottomLeft().lng), new LatLng(rt.topRight().lat, rt.topRight().lng));
    }

    public final String getDatabaseDir(final MapPart mapPart) {
        // The trailing slash lets callers append the file name directly.
        return FileUtils.getMapPartDir(context, mapPart).getPath() + "/";
    }

    /**
     * Stored min/max zoom are reversed into maxZoom and minZoom. Missing columns default to 17
     * and 0. With no info row, the defaults of the info object apply.
     */
    public final TileSourceInfo readInfo() {
        final TileSourceInfo response = new TileSourceInfo();
        // Only the first row of the info table is read.
        Cursor res = database.query("info", null, null, null, null, null, null);
        if (res.moveToFirst()) {
            int index = res.getColumnIndex("minzoom");
            if (index != -1) {
                // A stored minzoom of 2, for example, becomes maxZoom 15.
                response.maxZoom = 17-res.getInt(index);
            } else {
                response.maxZoom = 17;
            }
            index = res.getColumnIndex("maxzoom");
            if (index != -1) {
                response.minZoom = 17-res.getInt(index);
            } else {
                response.minZoom = 0;
            }
            index = res.getColumnIndex("url");
            if (index != -1) {
                response.url = res.getString(index);
            }

            index = res.getColumnIndex("randoms");
            if (index != -1) {
                // The comma-separated list replaces the default randoms, so "a,b" gives two
                // entries.
                final String[] randoms = res.getString(index).split(",");
                if (randoms.length > 0) {
                    response.randoms = randoms;
                }
            }
        }
        return response;
    }
}
