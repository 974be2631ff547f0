/*
 * Reads and writes one long setting in the private measurement preferences file; b falls back to
 * the constructor's default until c has stored a value.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** A long value kept in the measurement settings file under one key. */
public final class dr1 {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public dr1(Context context, String key, long defaultValue) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long b() {
        return preferences.getLong(key, defaultValue);
    }

    public void c(long value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following b already sees it.
        preferences.edit().putLong(key, value).apply();
    }
}
