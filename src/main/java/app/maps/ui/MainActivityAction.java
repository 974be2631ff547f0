package app.maps.ui;

import android.os.Build;
import android.os.Bundle;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;

// Runs one of several MainActivity actions, selected by t.
public final class MainActivityAction extends events.DeferredAction {

	public final MainActivity activity;
	public final int t;

	/**
	 * t selects the action run by Q; any value outside 0 to 5 falls to the default branch.
	 */
	public MainActivityAction(MainActivity activity, int t) {
		this.t = t;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (t) {
			case 0:
				activity.finish();
				break;
			case 1:
				// Background location can be requested separately only from API 29; below that
				// nothing is asked. 102 is the request code.
				if (Build.VERSION.SDK_INT >= 29) {
					androidx.core.app.ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 102);
				}
				break;
			case 2:
				this.activity.mapControllView.gpsButton.performClick();
				break;
			case 3:
				DeletePointsContext callback = new DeletePointsContext(this.activity, 3);
				Map map = this.activity.mapRepository.getActiveMap();
				new app.track.MapAsyncTask(callback, map).execute(new String[0]);
				break;
			case 4:
				Bundle bundle = new Bundle();
				com.bumptech.glide.e_2.B(this.activity.firebaseAnalytics, "available_maps_open", bundle);
				this.activity.openAvailableMaps();
				break;
			case 5:
				// Clears a shared static flag; this takes effect globally, not only for this
				// activity. It stops the tile generation of the parts being imported.
				app.ads2.MapPartUrlBuilder.INSTANCE.setGenerating(false);
				break;
			default:
				// The storage task may not exist yet, so the default action is skipped rather than
				// failing.
				if (this.activity.downloadTask != null) {
					this.activity.downloadTask.cancel();
				}
				break;
		}
	}
}
