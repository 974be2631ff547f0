package com.google.android.gms.internal.ads

import android.os.Build

/** The platform API level, read in one place. */
object BuildVersion {
    /**
     * Read once when the class loads; the value cannot change while running.
     */
    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}
