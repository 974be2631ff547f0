package app.fileimport;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;

/**
 * Address and parameter helpers of the web dialogs.
 */
public final class WebUtils {
    private WebUtils() {
    }

    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        // Case is ignored, and a null scheme gives false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The staged media go to the dialog as one JSON array parameter. */
    public static void putMedia(JSONArray media, Bundle params) {
        params.putString("media", media.toString());
    }

    /** base with the app id and every string parameter as query parameters. */
    public static Uri buildUri(String applicationId, Bundle params, String base) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        // The app id is left out when null.
        if (applicationId != null) builder.appendQueryParameter("app_id", applicationId);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // Null values are skipped; all others are written by toString(), not only strings.
            if (value != null) builder.appendQueryParameter(key, value.toString());
        }
        return builder.build();
    }
}
