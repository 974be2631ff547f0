package app.maps.delegate;

import com.google.android.gms.internal.measurement.n_2;

import java.util.HashMap;
import java.util.Map;

/** A scope of the measurement script: names bound to values. */
public final class ItemHolderSource {
    public final ItemHolderSource parent;
    public final MapTypeItemBinding evaluator;
    private final Map<String, n_2> values = new HashMap<>();

    public ItemHolderSource(ItemHolderSource parent, MapTypeItemBinding evaluator) {
        this.parent = parent;
        this.evaluator = evaluator;
    }

    /** A child scope whose lookups fall back to this one. */
    public ItemHolderSource createScope() {
        return new ItemHolderSource(this, evaluator);
    }

    public void define(String name, n_2 value) {
        values.put(name, value);
    }
}
