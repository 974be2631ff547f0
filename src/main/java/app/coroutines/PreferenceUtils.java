/*
 * checkNotNull returns its argument unchanged, or throws a NullPointerException with no message.
 */
package app.coroutines;

/** Argument checks. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
