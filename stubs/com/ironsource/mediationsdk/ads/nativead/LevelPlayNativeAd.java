// Stand-in for ironSource's LevelPlayNativeAd (ironSource is not served): tells its listener that a native ad loaded (c) or was clicked (e); no ad loads here, so these are never reached with a real ad.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class LevelPlayNativeAd {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static void c(LevelPlayNativeAd ad, AdInfo info) {
        if (ad.listener != null) {
            ad.listener.onAdLoaded(ad, info);
        }
    }

    public static void e(LevelPlayNativeAd ad, AdInfo info) {
        if (ad.listener != null) {
            ad.listener.onAdClicked(ad, info);
        }
    }

    public interface Listener {
        void onAdLoaded(LevelPlayNativeAd ad, AdInfo info);

        void onAdClicked(LevelPlayNativeAd ad, AdInfo info);
    }
}
