/*
 * Runnable that captures a native ad, its AdInfo and a mode, and when run passes the ad and info
 * to a static LevelPlayNativeAd method chosen by the mode: c for mode 0 and e for every other
 * value.
 */
package app.ads;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdTask implements Runnable{
    public final int mode;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdTask(LevelPlayNativeAd ad, AdInfo info, int mode) {
        this.mode = mode;
        this.ad = ad;
        this.info = info;
    }
    @Override
    public final void run() {
        int mode = this.mode;
        AdInfo info = this.info;
        LevelPlayNativeAd ad = this.ad;
        switch (mode) {
            case 0:
                LevelPlayNativeAd.c(ad, info);
                return;
            default:
                LevelPlayNativeAd.e(ad, info);
                return;
        }
    }
}
