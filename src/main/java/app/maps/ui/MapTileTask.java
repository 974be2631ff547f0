/*
 * Cuts a decoded bitmap into a rows by columns grid on a background thread and stores each cell as
 * a part of a new map named TMP. The map is added and activated before the loop because every part
 * is attached through addPartToActiveMap. For each cell the pixel edges become projected
 * coordinates, then latitude and longitude bounds, and a zoom range, image file and thumbnail are
 * saved. The AsyncTask hooks pass start, progress and end to TileTaskCallback on the UI thread.
 */
package app.maps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.activity.DecodeOzfActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import app.ads2.MapManager;
import app.ads2.MapPartUrlBuilder;
import geo.GeoPoint;
import utils.FileUtils;

public final class MapTileTask extends AsyncTask<Void, Double, Bitmap> {
    public final Context context;
    public final Bitmap bitmap;
    public final int columns;
    public final int rows;
    public final TileTaskCallback callback;
    public final LatLngBounds bounds;

    public MapTileTask(TileTaskCallback seekListener, int rows, int columns, LatLngBounds bounds,
                       Bitmap bitmap, DecodeOzfActivity decodeOzfActivity) {
        this.context = decodeOzfActivity;
        this.rows = rows;
        this.columns = columns;
        this.callback = seekListener;
        this.bounds = bounds;
        this.bitmap = bitmap;
    }

    @Override
    public final Bitmap doInBackground(Void... unused) {
        final Map map = new Map();
        map.setName("TMP");
        map.setCreatedTimestamp(System.currentTimeMillis());
        final MapManager mapManager = MapManager.getInstance();
        mapManager.addMap(map);
        mapManager.activateMap(map);

        // Cell sizes stay fractional and each edge is rounded on its own, so neighbours share an
        // edge with no gap; width 1000 and 3 columns give 333.33, so column 1 spans 333 to 667,
        // 334 pixels wide, and the last cell ends exactly at 1000.
        double partWidth = bitmap.getWidth() / (double) columns;
        double partHeight = bitmap.getHeight() / (double) rows;
        // The corner named southWestCorner is built from bounds.northeast, so y1 and x2 come from
        // the north-east corner and y2 and x1 from the south-west; the interpolation calls below
        // therefore pair pixel row 0 with the northern edge and pixel column 0 with the western
        // edge.
        final GeoPoint southWestCorner = new GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude);
        final GeoPoint northEastCorner = new GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude);
        double y1 = southWestCorner.projectedY();
        double y2 = northEastCorner.projectedY();
        double x1 = northEastCorner.projectedX();
        double x2 = southWestCorner.projectedX();

        // Cut the bitmap into a rows x columns grid and store each cell as a map part
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                final int top = (int) Math.round(i * partHeight);
                final int bottom = (int) Math.round((i + 1) * partHeight);
                final int left = (int) Math.round(j * partWidth);
                final int right = (int) Math.round((j + 1) * partWidth);
                final Rect rect = new Rect(left, top, right, bottom);
                Bitmap part = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(),
                        rect.height(), null, false);
                // Map the pixel edges of the cell onto projected coordinates
                double topY = DecodeOzfActivity.interpolate(0, bitmap.getHeight(), y1, y2, top);
                double bottomY = DecodeOzfActivity.interpolate(0, bitmap.getHeight(), y1, y2, bottom);
                double leftX = DecodeOzfActivity.interpolate(0, bitmap.getWidth(), x1, x2, left);
                double rightX = DecodeOzfActivity.interpolate(0, bitmap.getWidth(), x1, x2, right);
                GeoPoint partSouthWestCorner = GeoPoint.fromProjected(leftX, bottomY);
                GeoPoint partNorthEastCorner = GeoPoint.fromProjected(rightX, topY);
                // Only the outer edges of the whole grid are rounded
                double dy1 = partSouthWestCorner.latitude;
                if (i == rows - 1) {
                    dy1 = DecodeOzfActivity.roundTo6Decimals(dy1);
                }
                double dx1 = partSouthWestCorner.longitude;
                if (j == 0) {
                    dx1 = DecodeOzfActivity.roundTo6Decimals(dx1);
                }
                // dy2 holds the east longitude and dx2 the north latitude despite their names; the
                // bounds below pair them back as LatLng(dx2, dy2).
                double dy2 = partNorthEastCorner.longitude;
                if (j == columns - 1) {
                    dy2 = DecodeOzfActivity.roundTo6Decimals(dy2);
                }
                double dx2 = partNorthEastCorner.latitude;
                if (i == 0) {
                    dx2 = DecodeOzfActivity.roundTo6Decimals(dx2);
                }
                final MapPart mapPart = new MapPart();
                // Parts are named row-column, so the second row and third column gives 1-2.
                mapPart.setName(i + "-" + j);
                mapPart.setBounds(new LatLngBounds(new LatLng(dy1, dx1), new LatLng(dx2, dy2)));
                mapPart.setCreatedTimestamp(System.currentTimeMillis());
                // The returned array is read as minimum zoom at index 0 and maximum zoom at index
                // 1.
                int[] zoom = MapPartUrlBuilder.computeZoomRange(mapPart.getBounds());
                mapPart.setMinZoom(zoom[0]);
                mapPart.setMaxZoom(zoom[1]);
                mapManager.addPartToActiveMap(mapPart);
                FileUtils.saveMapImage(part, context, null, FileUtils.partFile(context, mapPart),
                        FileUtils.partThumbFile(context, mapPart));
                // The index of the cell just saved is used, so rows 2 and columns 3 publish 0,
                // 16.7 up to 83.3 percent and the last value stays below 100.
                publishProgress((double) (i * columns + j) / (rows * columns) * 100.0);
            }
        }
        // No bitmap is returned, so callback.onResult always receives null.
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        callback.onResult(bitmap);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        callback.onStart();
    }

    @Override
    public final void onProgressUpdate(Double... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, and each publishProgress call here sends exactly one.
        callback.onProgress(values[0]);
    }
}
