/*
 * Holder of a name-keyed HashMap of n_2 values, created with the constructor's initial capacity.
 */
package androidx.lifecycle;

import com.google.android.gms.internal.measurement.n_2;

import java.util.HashMap;
import java.util.Map;

/** The script's modules by name. */
public final class f0_2 {
    public final Map<String, n_2> a;

    public f0_2(int capacity) {
        this.a = new HashMap<>(capacity);
    }
}
