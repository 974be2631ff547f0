package c4;

import android.content.Context;

import com.sms.maps.R;

import prefs.PreferenceUtils;

/**
 * Small settings helpers of the app.
 */
public final class g_2 {

    /** Stores the time the rate-app prompt counts from (pref rate_time). */
    public static void H(Context context, long time) {
        // apply writes in the background, but the new value is readable at once.
        PreferenceUtils.getPreferences(context).edit().putLong("rate_time", time).apply();
    }

    /** Whether the camera follows the location (the drawer's follow switch; off until set). */
    public static boolean o(Context context) {
        // The key is the follow_preff string resource; false when never set.
        return PreferenceUtils.getPreferences(context).getBoolean(context.getString(R.string.follow_preff), false);
    }
}
