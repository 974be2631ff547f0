package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tile folders of map parts and the file operations of tile generation.
 */
public final class FileUtils {

    /** Linear map of value from [inMin, inMax] to [outMin, outMax]. */
    public static float mapRange(float inMin, float inMax, float outMin, float outMax, float value) {
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    public static float mapRange(int inMin, int inMax, int outMin, int outMax, int value) {
        return mapRange((float) inMin, (float) inMax, (float) outMin, (float) outMax, (float) value);
    }

    /** The part's folder, where its tiles are kept. */
    public static File getTileFolder(Context context, MapPart mapPart) {
        return k2.FileUtils.getMapPartDir(context, mapPart);
    }

    /**
     * Where generated tiles wait until they replace the part's tiles: a folder named like the
     * part's own folder, inside a parent that belongs to this part only and is deleted after use.
     */
    public static File getTempTileFolder(Context context, MapPart mapPart) {
        File parent = new File(context.getFilesDir(), "tmp_tiles_" + mapPart.getMid() + "_" + mapPart.getCreatedTimestamp());
        return new File(parent, getTileFolder(context, mapPart).getName());
    }

    /** The part's picture, kept in the part's folder. */
    public static Uri partFile(Context context, MapPart mapPart) {
        return Uri.fromFile(new File(getTileFolder(context, mapPart), "map_part.jpg"));
    }

    /** Degrees of longitude in one metre at the given latitude (0.000008983112 at the equator). */
    public static float dpToPx(float latitude) {
        return (float) (0.000008983112 / Math.cos(Math.toRadians(latitude)));
    }

    public static File getMapFolder(Context context, Map map) {
        return k2.FileUtils.getMapDir(context, map);
    }

    /** Deletes the part's tile files (zoomNNxXyY.png), keeping its other files. */
    public static void confirmMapPart(Context context, MapPart mapPart) {
        File[] files = getTileFolder(context, mapPart).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith("zoom")) f.delete();
        }
    }

    /** Copies the folder src, with all it holds, into the folder dst (as dst/name-of-src). */
    public static void copyFolder(String src, String dst) {
        File source = new File(src);
        if (!source.exists()) return;
        try {
            copy(source, new File(dst, source.getName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            dst.mkdirs();
            File[] files = src.listFiles();
            if (files == null) return;
            for (File f : files) copy(f, new File(dst, f.getName()));
        } else {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
        }
    }

    /** Deletes the folder and everything in it; a null or missing folder is ignored. */
    public static void deleteFolder(File folder) {
        if (folder == null) return;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) deleteFolder(f);
        }
        folder.delete();
    }

    /** Writes the bitmap to the uri (quality 90), making the folders of a file uri; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, Context context, Bitmap.CompressFormat format, Uri uri) {
        boolean isFile = "file".equals(uri.getScheme());
        if (isFile) new File(uri.getPath()).getParentFile().mkdirs();
        try (OutputStream out = isFile ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Decimal degrees with six places, "lat - lng". */
    public static String formatCoordinate(Context context, double latitude, double longitude) {
        return String.format(java.util.Locale.US, "%.6f - %.6f", latitude, longitude);
    }

    /** The bounds a part or map has before it is placed: the single point 0,0. */
    public static com.google.android.gms.maps.model.LatLngBounds getDefaultBounds() {
        com.google.android.gms.maps.model.LatLng origin = new com.google.android.gms.maps.model.LatLng(0.0, 0.0);
        return new com.google.android.gms.maps.model.LatLngBounds(origin, origin);
    }

    /** The icon picture of a point with an image icon, in its map's markers folder. */
    public static Uri getPointFile(Context context, com.sms.maps.models.MapPoint mapPoint) {
        return Uri.fromFile(new File(new File(context.getFilesDir(), mapPoint.getFolder()), String.valueOf(mapPoint.getIcon())));
    }

    /** Prompts that lead to web pages (rate the app, the Facebook group) need a network connection. */
    public static boolean shouldShowPrompts(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Metres below 1 km, kilometres above (CommonUtils.formatDistance). */
    public static String formatDistance(float meters) {
        return CommonUtils.formatDistance(meters);
    }

    /** The part's thumbnail, shown in lists and dialogs, kept in the part's folder. */
    public static File getMapPartImage(Context context, MapPart mapPart) {
        return new File(getTileFolder(context, mapPart), "thumb.jpg");
    }

    /** Shows the thumbnail of the map's first part; a null or empty map keeps the view's own picture. */
    public static void loadMapImage(Context context, Map map, android.widget.ImageView imageView) {
        if (map == null || map.getMapParts().isEmpty()) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .load(getMapPartImage(context, map.getMapParts().get(0)))
                .into(imageView);
    }
}
