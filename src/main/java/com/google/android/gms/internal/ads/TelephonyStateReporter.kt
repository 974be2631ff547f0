package com.google.android.gms.internal.ads

/** Keeps the latest network type code that MultiTypeReceiver kind 7 works out. */
class TelephonyStateReporter {
    /**
     * Volatile so a write from the callback thread is seen by readers on other threads.
     */
    @Volatile
    @JvmField
    var networkType: Int = 0

    companion object {
        @JvmStatic
        fun updateNetworkType(reporter: TelephonyStateReporter, type: Int) {
            reporter.networkType = type
        }
    }
}
