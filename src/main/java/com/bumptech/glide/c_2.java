package com.bumptech.glide;

import delegates.CreatorProxy;

/** Merged class; d is the renderer's camera-update factory delegate, set by MapsUtils.initialize. */
public final class c_2 {
    public static CreatorProxy d;

    /** Throws when the named value is null. */
    public static void m(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " == null");
    }
}
