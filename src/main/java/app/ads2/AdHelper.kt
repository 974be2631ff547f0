/*
 * Keeps one interstitial ad holder per string tag and drives it from outside. initAds first pushes
 * consent and content settings to AppLovin, Google Mobile Ads and IronSource. It then stores an
 * InterstitialAdHolder for the tag, either at once if the AppLovin SDK is already initialized or
 * in its initialization callback. show looks the holder up by tag and displays its ad only when
 * the ad is ready. release destroys the tag's ad and drops its map entries.
 */
package app.ads2

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.sms.maps.R
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ironsource.mediationsdk.IronSource
import prefs.PreferenceUtils
import app.util.CommonHelpers

object AdHelper {

    /**
     * Nothing in this object adds entries here; release only reads the tag's entry and removes it.
     */
    val initializedTags = mutableMapOf<String, Any?>()
    /**
     * Calling initAds again with the same tag overwrites the stored holder.
     */
    val interstitialAds = mutableMapOf<String, InterstitialAdHolder?>()


    @JvmStatic
    fun release(tag: String) {
        // For an unknown tag the ?. chain skips destroy, and both remove calls do nothing.
        interstitialAds[tag]?.interstitialAd?.destroy()
        interstitialAds.remove(tag)

        CommonHelpers.throwIfNotNull(initializedTags[tag])
        initializedTags.remove(tag)
    }

    /** [initAds] with the arguments whose bit is set in [defaults] (2 tag, 4 interAdId, 8 rewardedAdId) left at their defaults. */
    @JvmStatic
    fun load(activity: Activity, tag: String?, interAdId: String?, defaults: Int) = initAds(activity,
        if (defaults and 2 != 0) "DEFAULT" else tag!!,
        if (defaults and 4 != 0) activity.getString(R.string.applovin_interstitial_ad_id) else interAdId!!)

    /**
     * Every call applies all consent and content settings before the initialize call below, even
     * when the SDK is already initialized.
     */
    fun initAds(
        activity: Activity,
        tag: String = "DEFAULT",
        interAdId: String = activity.getString(R.string.applovin_interstitial_ad_id),
        rewardedAdId: String = activity.getString(R.string.applovin_rewarded_ad_id),
    ) {

        val applovinSdk = AppLovinSdk.getInstance(activity)

        applovinSdk.getSettings().getTermsAndPrivacyPolicyFlowSettings().apply {
            setEnabled(true)
            setPrivacyPolicyUri(Uri.parse(activity.getString(R.string.privacy_policy_url)))
        }

        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity)
        // Do-not-sell is the negation of the stored "isConfirmedPersonalizedAds" flag, which
        // defaults to true, so a user with no stored choice gets doNotSell false.
        AppLovinPrivacySettings.setDoNotSell(!PreferenceUtils.getPreferences(activity).getBoolean("isConfirmedPersonalizedAds", true), activity)

        // The builder starts from the current global configuration, so fields not set here keep
        // their values; the apply block sets the same two values again.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            )
            .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
            .apply {
                setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
            }
            .build()

        MobileAds.setRequestConfiguration(requestConfiguration)

        IronSource.setMetaData("is_child_directed", "false")
        IronSource.setMetaData("is_deviceid_optout", "false")

        // On the first call the holder exists only after the initialization callback runs, and
        // until then show(tag) returns null.
        if (applovinSdk.isInitialized) {
            interstitialAds[tag] = InterstitialAdHolder(activity, interAdId)
        } else {
            applovinSdk.initialize(
                AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", activity)
                    .setMediationProvider("max")
                    .build()
            ) {
                interstitialAds[tag] = InterstitialAdHolder(activity, interAdId)
            }
        }
    }

    @JvmStatic
    fun show(tag: String): Boolean? {

        Log.d("AdHelper", "showIntersitialAd()")

        // Returns null for a tag with no holder, true when the ad was shown and false when it is
        // not ready yet.
        val interAd = interstitialAds[tag] ?: return null

        if (interAd.interstitialAd.isReady) {
            interAd.interstitialAd.showAd(interAd.activity)
            return true
        }

        return false
    }
}
