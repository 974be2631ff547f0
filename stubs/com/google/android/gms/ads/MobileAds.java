// Stand-in for Google Mobile Ads' MobileAds (Google Play services is not served): keeps the global request configuration.
package com.google.android.gms.ads;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = RequestConfiguration.empty();

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
