package x8;

import android.os.Bundle;

import java.util.Collections;
import java.util.Set;

/** Event checks of the analytics connector: c the blocked origins, a() whether parameters are valid. */
public final class a_2 {
    /**
     * Empty, so no origin is blocked.
     */
    public static final Set<String> c = Collections.emptySet();

    public static boolean a(Bundle bundle) {
        // Any non-null bundle counts as valid.
        return bundle != null;
    }
}
