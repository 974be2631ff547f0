// Stand-in for ironSource's AdInfo (ironSource is not served): what is known about a native ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
    public final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }
}
