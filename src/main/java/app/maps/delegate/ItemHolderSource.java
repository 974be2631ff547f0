package app.maps.delegate;

import com.google.android.gms.internal.measurement.n_2;

import java.util.HashMap;
import java.util.Map;

/** A scope of the measurement script: names bound to values. */
public final class ItemHolderSource {
    /**
     * Null for the outermost scope, which ends lookups.
     */
    public final ItemHolderSource parent;
    public final MapTypeItemBinding evaluator;
    private final Map<String, n_2> values = new HashMap<>();

    public ItemHolderSource(ItemHolderSource parent, MapTypeItemBinding evaluator) {
        this.parent = parent;
        this.evaluator = evaluator;
    }

    /** Kind 10: a crash report's binary image (name, uuid, size, base address), filled by DispatchAdapter. */
    public String name;
    public String uuid;
    public long size;
    public long baseAddress;

    /**
     * kind is ignored: gives a standalone holder with no parent and no evaluator.
     */
    public ItemHolderSource(int kind) {
        this(null, null);
    }

    public ItemHolderSource build() {
        // Only name is required; uuid may stay null, and size and baseAddress may stay 0.
        if (name == null) {
            throw new IllegalStateException("Missing required properties: name");
        }
        return this;
    }

    /** A child scope whose lookups fall back to this one. */
    public ItemHolderSource createScope() {
        return new ItemHolderSource(this, evaluator);
    }

    /**
     * Always binds in this scope, replacing a binding here and shadowing one in a parent.
     */
    public void define(String name, n_2 value) {
        values.put(name, value);
    }

    /** Sets the binding of {@code name} in the nearest scope that has it, else defines it here. */
    public void assign(String name, n_2 value) {
        // Walks outward from this scope, so the innermost scope that has the name gets the new
        // value.
        for (ItemHolderSource s = this; s != null; s = s.parent) {
            if (s.values.containsKey(name)) {
                s.values.put(name, value);
                return;
            }
        }
        // When no scope has the name, it is defined in this scope, not in the outermost one.
        values.put(name, value);
    }
}
