/*
 * Saves a switch's state to preferences, with t choosing the key. Values 0 and 1 both write the
 * follow setting, 2 writes cache_tiles, and any other value writes isConfirmedPersonalizedAds and
 * also updates the ad SDK's do-not-sell setting.
 */
package app.maps.ui;

import android.widget.CompoundButton;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import prefs.PreferenceUtils;

public final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final int t;
	public final MainActivity activity;

	public MainCheckedChangeListener(MainActivity activity, int t) {
		this.t = t;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (t) {
			case 0:
				// apply() writes asynchronously, so preference reads see the change at once but it
				// may reach disk later.
				PreferenceUtils.getPreferences(activity).edit().putBoolean(activity.getString(R.string.follow_preff),
						isChecked).apply();
				break;
			case 1:
				// Same key as case 0, so both switches control one setting.
				PreferenceUtils.getPreferences(activity).edit().putBoolean(activity.getString(R.string.follow_preff),
						isChecked).apply();
				break;
			case 2:
				PreferenceUtils.getPreferences(activity).edit().putBoolean("cache_tiles", isChecked)
						.apply();
				break;
			default:
				PreferenceUtils.getPreferences(activity).edit().putBoolean("isConfirmedPersonalizedAds", isChecked).apply();
				// The do-not-sell flag is the opposite of the checked state (as AdHelper sets it)
				// and is stored alongside the local preference.
				AppLovinPrivacySettings.setDoNotSell(!isChecked, activity);
				break;
		}
	}
}
