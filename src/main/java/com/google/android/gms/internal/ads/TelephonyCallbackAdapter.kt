/*
 * Listens for display-info changes on Android 12 and later and stores a network type code in the
 * shared TelephonyStateReporter.
 */
package com.google.android.gms.internal.ads

import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi

/** Refines an LTE network type from the display info: 5G override types report 10, others 5. */
@RequiresApi(Build.VERSION_CODES.S)
class TelephonyCallbackAdapter(private val reporter: TelephonyStateReporter) : TelephonyCallback(),
    TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
        val override = info.overrideNetworkType
        // NR_NSA and NR_ADVANCED are the only overrides taken as 10; NONE or an LTE override falls
        // back to 5, so a stored 10 is overwritten on the next change.
        val nr = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
            override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
        TelephonyStateReporter.updateNetworkType(reporter, if (nr) 10 else 5)
    }
}
