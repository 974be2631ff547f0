// Stand-in for AppLovin MAX's MaxInterstitialAd (AppLovin is not served): no ad network is reachable, so every load reports a failure and no ad is ever ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Reports onAdLoadFailed to the listener on the main thread. */
    public void loadAd() {
        handler.post(() -> {
            MaxAdListener current = listener;
            if (current != null) {
                // Every load fails here, unlike AppLovin MAX, which requests an ad from its
                // networks.
                current.onAdLoadFailed(adUnitId, new MaxError(-1, "No ad network available"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Shows nothing: no ad is loaded. */
    public void showAd(Activity activity) {
    }

    /** Stops reporting to the listener. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
