package com.google.android.gms.internal.ads

/** Schedules a reconnect attempt for the given reason code (MultiTypeReceiver kind 6). */
interface ReconnectScheduler {
    /**
     * Reason codes are plain ints; no range is checked here.
     */
    fun schedule(reason: Int)
}
