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
        // Example: mapRange(0, 10, 0, 100, 2.5) gives 25. Values outside the input range
        // extrapolate, and equal inMin and inMax give Infinity or NaN.
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    public static float mapRange(int inMin, int inMax, int outMin, int outMax, int value) {
        // The inputs become floats before dividing, so nothing is truncated: mapRange(0, 3, 0, 1,
        // 1) gives about 0.333.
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
        // The mid plus the creation timestamp keep the temporary parents of different parts apart.
        File parent = new File(context.getFilesDir(), "tmp_tiles_" + mapPart.getMid() + "_" + mapPart.getCreatedTimestamp());
        return new File(parent, getTileFolder(context, mapPart).getName());
    }

    /** The part's picture, kept in the part's folder. */
    public static Uri partFile(Context context, MapPart mapPart) {
        return Uri.fromFile(new File(getTileFolder(context, mapPart), "map_part.jpg"));
    }

    /** Degrees of longitude in one metre at the given latitude (0.000008983112 at the equator). */
    public static float dpToPx(float latitude) {
        // Example: at latitude 60 the cosine is 0.5, giving 0.000017966224. Near the poles the
        // cosine nears 0 and the value grows without bound.
        return (float) (0.000008983112 / Math.cos(Math.toRadians(latitude)));
    }

    /** dp in whole pixels of the context's screen. */
    public static int dpToPx(Context context, float dp) {
        // The result is rounded: 1.5 dp at density 2 gives 3 px, and 0.2 dp at density 2 gives 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The whole Web Mercator world (LatLng would turn longitude 180 into -180). */
    public static com.google.android.gms.maps.model.LatLngBounds worldBounds() {
        // 85.05112878 is the latitude where the square Web Mercator world ends.
        return new com.google.android.gms.maps.model.LatLngBounds(
                new com.google.android.gms.maps.model.LatLng(-85.05112878, -180.0),
                new com.google.android.gms.maps.model.LatLng(85.05112878, 179.999999));
    }

    /** The map's folder; a part of no map yet (the OZF decoder's preview) has the folder its getFolder names. */
    public static File getMapFolder(Context context, Map map) {
        return map == null ? new File(context.getFilesDir(), Map.getMapDirName(null)) : k2.FileUtils.getMapDir(context, map);
    }

    /** Deletes the part's tile files (zoomNNxXyY.png), keeping its other files. */
    public static void confirmMapPart(Context context, MapPart mapPart) {
        File[] files = getTileFolder(context, mapPart).listFiles();
        // listFiles gives null for a missing folder or a read error, and then nothing is deleted.
        if (files == null) return;
        for (File f : files) {
            // Only files whose names start with zoom are removed; subfolders stay, and failed
            // deletes are ignored.
            if (f.isFile() && f.getName().startsWith("zoom")) f.delete();
        }
    }

    /** Copies the folder src, with all it holds, into the folder dst (as dst/name-of-src). */
    public static void copyFolder(String src, String dst) {
        File source = new File(src);
        // A missing source does nothing and creates no destination.
        if (!source.exists()) return;
        try {
            new File(dst).mkdirs();
            // Copying into dst/name keeps the source folder itself, not only its contents.
            copy(source, new File(dst, source.getName()));
        } catch (IOException e) {
            // Errors are printed, not thrown, so a copy that stops partway leaves the files copied
            // so far.
            e.printStackTrace();
        }
    }

    private static void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            dst.mkdirs();
            File[] files = src.listFiles();
            if (files == null) return;
            // The recursion walks the whole tree; an unreadable folder is created but left empty.
            for (File f : files) copy(f, new File(dst, f.getName()));
        } else {
            // Both streams close even when copying fails, and an existing dst file is overwritten.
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
            // Children go first, since File.delete removes only empty folders.
            for (File f : files) deleteFolder(f);
        }
        // Failed deletes are ignored; for a missing folder delete just returns false.
        folder.delete();
    }

    /** Writes the bitmap to the uri (quality 90), making the folders of a file uri; false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, Context context, Bitmap.CompressFormat format, Uri uri) {
        // Only file uris are written directly; every other scheme goes through the content
        // resolver.
        boolean isFile = "file".equals(uri.getScheme());
        // The parent folders are created first so that a new part folder need not exist yet.
        if (isFile) new File(uri.getPath()).getParentFile().mkdirs();
        // try-with-resources closes the stream and skips a null resource instead of closing it.
        try (OutputStream out = isFile ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri)) {
            // A null stream from the resolver gives false; otherwise compress's result is
            // returned.
            return out != null && bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * "lat - lng" in the format chosen in the drawer (pref "CoordinateFormat"): 0 decimal degrees with six places,
     * 1 degrees, minutes and seconds (55°45'04.32"N - 37°37'06.24"E).
     */
    public static String formatCoordinate(Context context, double latitude, double longitude) {
        // Any value other than 1, including a missing pref, gives decimal degrees.
        if (prefs.PreferenceUtils.getPreferences(context).getInt("CoordinateFormat", 0) == 1) {
            return toDms(latitude, 'N', 'S') + " - " + toDms(longitude, 'E', 'W');
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(java.util.Locale.US, "%.6f - %.6f", latitude, longitude);
    }

    private static String toDms(double value, char positive, char negative) {
        // The whole value becomes hundredths of a second (360000 per degree) and is rounded once,
        // so the seconds never show 60.00. Example: 55.7512 gives 20070432, which is 55 degrees,
        // 45 minutes and 432 hundredths.
        long hundredths = Math.round(Math.abs(value) * 360000);
        // %05.2f pads the seconds to two whole digits, as in 04.32.
        return String.format(java.util.Locale.US, "%d\u00b0%02d'%05.2f\"%c", hundredths / 360000, hundredths / 6000 % 60,
                hundredths % 6000 / 100.0, value < 0 ? negative : positive);
    }

    /** The bounds a part or map has before it is placed: the single point 0,0. */
    public static com.google.android.gms.maps.model.LatLngBounds getDefaultBounds() {
        com.google.android.gms.maps.model.LatLng origin = new com.google.android.gms.maps.model.LatLng(0.0, 0.0);
        return new com.google.android.gms.maps.model.LatLngBounds(origin, origin);
    }

    /** The icon picture of a point with an image icon, in its map's markers folder. */
    public static Uri getPointFile(Context context, com.sms.maps.models.MapPoint mapPoint) {
        // The file name is the icon value; String.valueOf turns a null icon into "null".
        return Uri.fromFile(new File(new File(context.getFilesDir(), mapPoint.getFolder()), String.valueOf(mapPoint.getIcon())));
    }

    /** Prompts that lead to web pages (rate the app, the Facebook group) need a network connection. */
    public static boolean shouldShowPrompts(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected reports a link, not that the internet is reachable.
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

    /** Metres along the points of one track part. */
    public static float partLength(com.sms.maps.models.TrackPart part) {
        float meters = 0f;
        float[] result = new float[1];
        java.util.List<com.google.android.gms.maps.model.LatLng> list = part.getList();
        // The loop starts at 1 to pair each point with the one before; fewer than two points give
        // 0.
        for (int i = 1; i < list.size(); i++) {
            android.location.Location.distanceBetween(list.get(i - 1).latitude, list.get(i - 1).longitude,
                    list.get(i).latitude, list.get(i).longitude, result);
            meters += result[0];
        }
        return meters;
    }

    /** Metres along all parts of a track. */
    public static float totalDistance(java.util.List<com.sms.maps.models.TrackPart> parts) {
        float meters = 0f;
        // Parts are measured separately, so the gap between one part's end and the next part's
        // start adds nothing. An empty list gives 0.
        for (com.sms.maps.models.TrackPart part : parts) {
            meters += partLength(part);
        }
        return meters;
    }

    /** Date and time of a timestamp, in the device's format. */
    public static String formatTime(long timestamp) {
        // This uses the device's default locale and time zone.
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
                .format(new java.util.Date(timestamp));
    }

    /** A point's icon in a list: its picture, or a swatch of its marker hue. */
    public static void loadMapPointIcon(Context context, android.widget.ImageView imageView, com.sms.maps.models.MapPoint mapPoint) {
        if (mapPoint.getIconType() == com.sms.maps.models.MapPoint.ICON_TYPE_IMAGE) {
            com.bumptech.glide.Glide.with(context).load(getPointFile(context, mapPoint)).into(imageView);
            return;
        }
        float hue = 0f;
        try {
            // String.valueOf turns a null icon into "null", which fails to parse and leaves hue 0
            // (red) instead of a null-pointer error.
            hue = Float.parseFloat(String.valueOf(mapPoint.getIcon()));
        } catch (NumberFormatException e) {
            // not a hue: the default red
        }
        // Full saturation and value give a pure hue, so 120 is green.
        imageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(
                android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f})));
    }

    /** A point's marker icon: its picture for an image icon, else the marker pin in its hue. */
    public static com.google.android.gms.maps.model.BitmapDescriptor createMarkerIcon(Context context, com.sms.maps.models.MapPoint mapPoint) {
        if (mapPoint.getIconType() == com.sms.maps.models.MapPoint.ICON_TYPE_IMAGE) {
            return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromPath(getPointFile(context, mapPoint).getPath());
        }
        float hue = 0f;
        try {
            hue = Float.parseFloat(String.valueOf(mapPoint.getIcon()));
        } catch (NumberFormatException e) {
            // not a hue: the default red
        }
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(hue);
    }

    /** The dot drawn at a track's first (green) or last (red) point, 12 dp wide with a white rim. */
    public static Bitmap getTrackPointImage(Context context, boolean begin) {
        int size = dpToPx(context, 12);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.WHITE);
        // White is drawn first and the colour over it; the reverse order would hide the rim.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(begin ? android.graphics.Color.GREEN : android.graphics.Color.RED);
        // The inner radius is 2 dp smaller, leaving a 2 dp white ring. Example: at density 2 the
        // size is 24 px, the outer radius 12 and the inner radius 8.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - dpToPx(context, 2), paint);
        return bitmap;
    }

    /** A byte count in B, KB, MB or GB. */
    public static String formatFileSize(long bytes) {
        // Below 1024 the whole byte count is shown, with no decimal.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Example: 1536 bytes gives 1.5 KB.
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at GB, so 2 TB shows as 2048.0 GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The device locale is used, so the decimal separator may be a comma.
        return String.format(java.util.Locale.getDefault(), "%.1f %s", size, units[unit]);
    }

    /** Draws a track's line (its points), fitted into a square picture, into the view. */
    public static void loadTrackPreview(Context context, java.util.List<com.google.android.gms.maps.model.LatLng> points,
                                        android.widget.ImageView imageView) {
        // The preview is drawn on the calling thread at a fixed 200 px.
        imageView.setImageBitmap(drawTrack(points, 200));
    }

    /** A square picture of a track's line, fitted with a margin (Web-Mercator shape). */
    public static Bitmap drawTrack(java.util.List<com.google.android.gms.maps.model.LatLng> points, int size) {
        // The result is always size x size, and size must be positive because createBitmap rejects
        // zero. With fewer than two points the bitmap stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (points.size() > 1) {
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            double[][] xy = new double[points.size()][];
            for (int i = 0; i < points.size(); i++) {
                com.google.android.gms.maps.model.LatLng p = points.get(i);
                double x = p.longitude;
                // Mercator y is negated so that north, with larger latitude, gets a smaller canvas
                // y and draws at the top.
                double y = -Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2));
                // Longitude is in radians, the unit of Mercator y, so the track keeps its
                // proportions.
                xy[i] = new double[]{Math.toRadians(x), y};
                minX = Math.min(minX, xy[i][0]);
                maxX = Math.max(maxX, xy[i][0]);
                minY = Math.min(minY, xy[i][1]);
                maxY = Math.max(maxY, xy[i][1]);
            }
            // The 1e-9 floor avoids dividing by zero when all points coincide. The larger span
            // sets one factor for both axes.
            double span = Math.max(Math.max(maxX - minX, maxY - minY), 1e-9);
            float margin = size * 0.1f;
            // Example: size 200 gives a margin of 20 and 160 px for the track's larger side.
            double scale = (size - 2 * margin) / span;
            android.graphics.Path path = new android.graphics.Path();
            for (int i = 0; i < xy.length; i++) {
                // The smaller span is not centred; it sits against the top or left margin.
                float px = (float) (margin + (xy[i][0] - minX) * scale);
                float py = (float) (margin + (xy[i][1] - minY) * scale);
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            // The stroke width is in pixels and is not scaled by size or density.
            paint.setStrokeWidth(4f);
            paint.setColor(android.graphics.Color.BLUE);
            new android.graphics.Canvas(bitmap).drawPath(path, paint);
        }
        return bitmap;
    }

    /** Makes a popup menu show its items' icons. */
    public static void forceShowIcons(android.widget.PopupMenu menu) {
        // setForceShowIcon exists only from API level 29.
        menu.setForceShowIcon(true);
    }

    /** The map's thumbnail in a list card or a preview: the same picture as loadMapImage. */
    public static void loadMapThumbnail(Context context, Map map, android.widget.ImageView imageView) {
        loadMapImage(context, map, imageView);
    }

    /** The uri of the part's thumbnail (getMapPartImage). */
    public static Uri partThumbFile(Context context, MapPart mapPart) {
        return Uri.fromFile(getMapPartImage(context, mapPart));
    }

    /**
     * Saves a new part's picture to imageUri and a thumbnail (at most 256 px a side) to thumbUri:
     * the given bitmap, or with no bitmap a copy of the picture at sourceUri. False on failure.
     */
    public static boolean saveMapImage(Bitmap bitmap, Context context, Uri sourceUri, Uri imageUri, Uri thumbUri) {
        if (bitmap != null) {
            // A given bitmap is compressed; otherwise the source bytes are copied unchanged,
            // keeping their format.
            if (!saveBitmap(bitmap, context, Bitmap.CompressFormat.JPEG, imageUri)) return false;
        } else {
            // imageUri is treated as a file uri, and its path is used directly.
            File target = new File(imageUri.getPath());
            target.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(sourceUri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) return false;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size; no pixels are decoded.
        android.graphics.BitmapFactory.decodeFile(imageUri.getPath(), options);
        // The sample doubles until both sides are at most 512, so the thumbnail is scaled from a
        // small decode. Example: 4000x3000 gives sample 8 and decodes 500x375.
        int sample = 1;
        while (options.outWidth / sample > 512 || options.outHeight / sample > 512) sample *= 2;
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = android.graphics.BitmapFactory.decodeFile(imageUri.getPath(), options);
        // An undecodable picture gives false even though the main image was already written.
        if (decoded == null) return false;
        // Example: 500x375 gives scale 0.512 and a 256x192 thumbnail; smaller pictures keep their
        // size.
        float scale = Math.min(1f, 256f / Math.max(decoded.getWidth(), decoded.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        return saveBitmap(thumb, context, Bitmap.CompressFormat.JPEG, thumbUri);
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the text itself.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(text, text));
    }

    /** Shows the point's picture, or for a colour icon the image symbol in the point's hue. */
    public static void loadMapPointImage(Context context, android.widget.ImageView imageView, com.sms.maps.models.MapPoint point) {
        if (point.getIconType() == com.sms.maps.models.MapPoint.ICON_TYPE_IMAGE) {
            // A tint left from a colour icon is cleared, since list rows reuse their image views.
            imageView.clearColorFilter();
            com.bumptech.glide.Glide.with(context).load(new File(getPointFile(context, point).getPath())).into(imageView);
            return;
        }
        imageView.setImageResource(com.sms.maps.R.drawable.ic_baseline_image_24);
        String icon = point.getIcon();
        // Only plain digits with an optional fraction are parsed, so negative or malformed icons
        // give 0 (red) without an exception.
        float hue = icon != null && icon.matches("\\d+(\\.\\d+)?") ? Float.parseFloat(icon) : 0f;
        // A value of 0.5 gives a darker shade than the full-value swatch of loadMapPointIcon.
        imageView.setColorFilter(android.graphics.Color.HSVToColor(new float[]{hue, 1f, 0.5f}));
    }

    /** The picture at the uri, decoded at no more than about maxWidth x maxHeight; null if unreadable. */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In this bounds pass, outWidth and outHeight stay -1 if the stream cannot be decoded.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            android.graphics.BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        int sample = 1;
        // The sample doubles only while both sides would still reach the maximum after another
        // halving, so the decode stays at least about maxWidth x maxHeight. Example: 4000x3000
        // into 1000x1000 gives sample 2 and decodes 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The uri is opened a second time because the bounds pass consumed the first stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
