/*
 * Serializes the map with toJson into a first "map.json" entry, then walks the map's folder with
 * addFiles, appending each file. exportMap owns the stream for the whole write. Any IO or JSON
 * error is logged and turned into a null result, so callers only check for null.
 */
package mapexport;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a map as a .mef archive: a zip holding "map.json" (the map, its parts and points; see
 * archive.ArchiveUtils, which reads it back) and the files of the map's folder (files/map_ID:
 * part images, thumbnails, tile databases, marker images) under "files/".
 */
public final class MapExporter {
    /** Extensions opened as a whole map archive. */
    public static final String[] mapExtensions = {"mef", "zip"};

    private MapExporter() {
    }

    /** Writes the archive to uri; returns uri, or null when the map is missing or writing fails. */
    public static Uri exportMap(Context context, Map map, Uri uri) {
        // Nothing is opened for a missing map or target.
        if (map == null || uri == null) {
            return null;
        }
        // A "file" URI is written straight to its path; any other scheme goes through the content
        // resolver. Try-with-resources closes the stream on every path.
        try (OutputStream out = "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath())
                : context.getContentResolver().openOutputStream(uri)) {
            // The content resolver can hand back null for a URI it cannot open.
            if (out == null) {
                return null;
            }
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("map.json"));
            zip.write(toJson(map).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            // The folder sits under the app's files dir. If it is absent, listFiles gives null and
            // the archive holds only map.json.
            File mapDir = new File(context.getFilesDir(), map.getFolder());
            addFiles(zip, mapDir, "files/");
            // Finishing writes the zip's central directory before the stream closes; the URI is
            // returned only after that succeeds.
            zip.finish();
            return uri;
        } catch (IOException | JSONException e) {
            Log.e("MapExporter", "export failed", e);
            return null;
        }
    }

    /**
     * The keys written here are the archive format, so renaming one changes every exported file.
     * Parts and points keep the order of the map's lists. Android's org.json drops a key whose
     * value is null.
     */
    static JSONObject toJson(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", map.getName());
        json.put("description", map.getDescription());
        json.put("createdTimestamp", map.getCreatedTimestamp());
        JSONArray parts = new JSONArray();
        for (MapPart part : map.getMapParts()) {
            JSONObject p = new JSONObject();
            p.put("name", part.getName());
            p.put("createdTimestamp", part.getCreatedTimestamp());
            p.put("type", part.getType());
            p.put("minZoom", part.getMinZoom());
            p.put("maxZoom", part.getMaxZoom());
            p.put("swLat", part.getSwLat());
            p.put("swLog", part.getSwLog());
            p.put("neLat", part.getNeLat());
            p.put("neLog", part.getNeLog());
            parts.put(p);
        }
        json.put("parts", parts);
        JSONArray points = new JSONArray();
        for (MapPoint point : map.getMapPoints()) {
            JSONObject p = new JSONObject();
            p.put("name", point.getName());
            p.put("description", point.getDescription());
            p.put("latitude", point.getLatitude());
            p.put("longitude", point.getLongitude());
            p.put("createdTimestamp", point.getCreatedTimestamp());
            p.put("icon", point.getIcon());
            p.put("iconType", point.getIconType());
            points.put(p);
        }
        json.put("points", points);
        return json;
    }

    /**
     * Entry names mirror the folder layout: dir/tiles/a.db under prefix "files/" becomes
     * "files/tiles/a.db". Empty subfolders add no entry.
     */
    static void addFiles(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // One buffer per call; each recursive call into a subfolder allocates its own.
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    // read returns -1 at end of file, which ends the copy.
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
