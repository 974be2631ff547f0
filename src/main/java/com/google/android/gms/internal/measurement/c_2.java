package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

/** The state of an evaluation: named values; clone gives an independent copy to roll back to. */
public final class c_2 implements Cloneable {
    public final HashMap<String, Object> values = new HashMap<>();

    @Override
    public Object clone() {
        c_2 copy = new c_2();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Shallow copy: the map is new but its values are shared, so changing a value object
            // affects both.
            copy.values.put(entry.getKey(), entry.getValue());
        }
        return copy;
    }
}
