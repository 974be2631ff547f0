/*
 * Turns a .mef map archive into an unsaved map in two steps: unzip extracts the stream into a
 * scratch folder under the app cache, and parseMap reads map.json from that folder into a Map with
 * its parts and points. parseMap accepts null, so unzip's failure result can be passed straight
 * in. Both report I/O and JSON failures by logging and returning null. Each unzip empties the
 * folder first, so only the latest archive's files remain.
 */
package archive;

import android.content.Context;
import android.util.Log;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Reads a .mef map archive written by mapexport.MapExporter. */
public final class ArchiveUtils {
    private ArchiveUtils() {
    }

    /** Unzips the archive into cache/imported_map_tmp (emptied first); returns that folder, or null on error. */
    public static File unzip(Context context, InputStream in) {
        // The folder name is fixed, so each call replaces the previous import; deleting before
        // mkdirs removes stale files that an earlier archive left behind.
        File dir = new File(context.getCacheDir(), "imported_map_tmp");
        deleteRecursive(dir);
        dir.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator keeps a sibling path such as imported_map_tmp2 from passing
            // the prefix test below.
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries may not leave the folder ("../").
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry can come before its directory
                // entry, or have none at all.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read stops at the end of the current entry, so this loop copies exactly one
                    // entry's bytes; the buffer is reused for every entry.
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return dir;
        } catch (IOException e) {
            Log.e("ArchiveUtils", "unzip failed", e);
            return null;
        }
    }

    /** Builds the (unsaved) map with its parts and points from map.json; null when absent or invalid. */
    public static Map parseMap(File dir) {
        if (dir == null) {
            return null;
        }
        File jsonFile = new File(dir, "map.json");
        try (InputStream in = new FileInputStream(jsonFile)) {
            // The buffer is sized from the file length; the loop repeats because read may return
            // fewer bytes than asked, and off counts what actually arrived if the file ends early.
            byte[] bytes = new byte[(int) jsonFile.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8));
            Map map = new Map();
            map.setName(json.optString("name"));
            map.setDescription(json.optString("description"));
            // A missing map timestamp becomes the import time, while part and point timestamps
            // below default to 0; missing strings become empty, ints 0, and doubles NaN.
            map.setCreatedTimestamp(json.optLong("createdTimestamp", System.currentTimeMillis()));
            JSONArray parts = json.optJSONArray("parts");
            // A missing parts array skips the loop; an element that is not an object makes
            // getJSONObject throw, which fails the whole parse and returns null.
            for (int i = 0; parts != null && i < parts.length(); i++) {
                JSONObject p = parts.getJSONObject(i);
                MapPart part = new MapPart();
                part.setName(p.optString("name"));
                part.setCreatedTimestamp(p.optLong("createdTimestamp"));
                part.setType(p.optInt("type"));
                part.setMinZoom(p.optInt("minZoom"));
                part.setMaxZoom(p.optInt("maxZoom"));
                part.setSwLat(p.optDouble("swLat"));
                part.setSwLog(p.optDouble("swLog"));
                part.setNeLat(p.optDouble("neLat"));
                part.setNeLog(p.optDouble("neLog"));
                map.addMapPart(part);
            }
            JSONArray points = json.optJSONArray("points");
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONObject p = points.getJSONObject(i);
                MapPoint point = new MapPoint();
                point.setName(p.optString("name"));
                point.setDescription(p.optString("description"));
                point.setLatitude(p.optDouble("latitude"));
                point.setLongitude(p.optDouble("longitude"));
                point.setCreatedTimestamp(p.optLong("createdTimestamp"));
                // isNull is true both for an absent key and an explicit JSON null, so either gives
                // a null icon instead of the empty string optString would return.
                point.setIcon(p.isNull("icon") ? null : p.optString("icon"));
                point.setIconType(p.optInt("iconType"));
                map.addMapPoint(point);
            }
            return map;
        } catch (IOException | JSONException e) {
            Log.e("ArchiveUtils", "parse failed", e);
            return null;
        }
    }

    /**
     * Children go first because File.delete removes only empty folders; listFiles returns null for
     * a plain file or a missing path, which then gets just the single delete.
     */
    static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
