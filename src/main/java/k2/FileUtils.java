package k2;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where maps and parts keep their files, and the formatting of their sizes and dates.
 */
public final class FileUtils {

    public static File getMapDir(Context context, Map map) {
        // Unlike getMapPartDir, this does not create the folder.
        return new File(context.getFilesDir(), map.getFolder());
    }

    /** The part's folder, made when missing (a new part's tile database or thumbnail goes there). */
    public static File getMapPartDir(Context context, MapPart mapPart) {
        File dir = new File(context.getFilesDir(), mapPart.getFolder());
        // The result of mkdirs is not checked, and it also returns false when the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }

    /** The bytes of all files below the folder; 0 when it does not exist. */
    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing path or a plain file, so a file counts its own
        // length.
        if (files == null) return dir.isFile() ? dir.length() : 0;
        long size = 0;
        // Subfolders are summed recursively, to any depth.
        for (File f : files) size += f.isDirectory() ? getDirSize(f) : f.length();
        return size;
    }

    public static String formatDate(long timestamp) {
        // Formatted with the device's default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timestamp));
    }

    /** Metres between the two points. */
    public static float computeDistance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    public static String formatDistance(float metres) {
        // Locale.US keeps "." as the decimal sign. For example, 999.6 prints as "1000 m" and 1500
        // as "1.50 km".
        return metres < 1000f ? String.format(Locale.US, "%.0f m", metres)
                : String.format(Locale.US, "%.2f km", metres / 1000f);
    }
}
