/*
 * Static helpers for the default SharedPreferences of a context, plus two guards. checkState
 * throws IllegalStateException with the message when the state is false; checkNotNull throws a
 * NullPointerException with no message on null and otherwise returns the value for inline use.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings file.
 */
public final class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
