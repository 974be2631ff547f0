// Stand-in for AppLovin MAX's MaxAd (AppLovin is not served): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();
}
