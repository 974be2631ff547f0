/*
 * Keeps a holder's interstitial loaded. It reloads right after the ad is hidden or fails to
 * display. After a load failure it retries with a delay that doubles with the holder's retryCount,
 * and a successful load resets that count to zero.
 */
package app.ads2

import android.os.Handler
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AdLoadListener(
    private val holder: InterstitialAdHolder
) : MaxAdListener {

    override fun onAdLoaded(maxAd: MaxAd) {
        holder.retryCount = 0
        Log.d("AdHelper", "getNetworkName = ${maxAd.getNetworkName()}")

    }

    override fun onAdDisplayed(maxAd: MaxAd) {

    }

    override fun onAdHidden(maxAd: MaxAd) {
        holder.interstitialAd.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        holder.retryCount++
        // Exponential backoff, capped at 2^6 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, holder.retryCount)).toLong())
        // Delay examples: retryCount 1 gives 2 s, 3 gives 8 s, and 6 or more gives 64 s. Handler()
        // binds to the calling thread's Looper, so the retry is posted on the thread that got this
        // callback.
        Handler().postDelayed({ holder.interstitialAd.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        holder.interstitialAd.loadAd()
    }
}
