package app.maps.ui;

import android.widget.CompoundButton;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import java.util.LinkedHashMap;

public final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final int t;
	public final MainActivity activity;

	public MainCheckedChangeListener(MainActivity activity, int t) {
		this.t = t;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Cases 0 and 1 write the same preference; t only tells the two source switches apart.
		switch (t) {
			case 0:
				oe.i0_2.p(activity).edit().putBoolean(activity.getString(R.string.follow_preff),
						isChecked).apply();
				break;
			case 1:
				oe.i0_2.p(activity).edit().putBoolean(activity.getString(R.string.follow_preff),
						isChecked).apply();
				break;
			case 2:
				oe.i0_2.p(activity).edit().putBoolean("cache_tiles", isChecked)
						.apply();
				break;
			default:
				oe.i0_2.p(activity).edit().putBoolean("isConfirmedPersonalizedAds", isChecked).apply();
				LinkedHashMap cache = tc.c_2.a;
				// The do-not-sell flag mirrors the checked state and is stored alongside the local
				// preference.
				AppLovinPrivacySettings.setDoNotSell(isChecked, activity);
				break;
		}
	}
}
