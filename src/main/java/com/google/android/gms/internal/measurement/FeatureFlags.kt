package com.google.android.gms.internal.measurement

/** Marks the measurement flags as loaded before they are read. */
object FeatureFlags {
    @Volatile
    @JvmStatic
    var loaded = false
        private set

    /**
     * Calling it again changes nothing; nothing here ever clears loaded.
     */
    @JvmStatic
    fun load() {
        loaded = true
    }
}
