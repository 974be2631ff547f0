/*
 * Pairs a MAX interstitial with the activity it is shown in; construction attaches an
 * AdLoadListener and starts the first load.
 */
package app.ads2

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd

class InterstitialAdHolder(val activity: Activity, adUnitId: String) {
    var retryCount = 0
    val interstitialAd = MaxInterstitialAd(adUnitId, activity)

    init {
        interstitialAd.setListener(AdLoadListener(this))
        interstitialAd.loadAd()
    }
}
