package com.applovin.impl.sdk

import com.applovin.sdk.AppLovinSdkSettings

/** AppLovin SDK core (merged class); i0 gives the SDK's settings. */
class j_2(private val settings: AppLovinSdkSettings) {
    /**
     * Gives the same settings object passed in.
     */
    fun i0(): AppLovinSdkSettings = settings
}
