package app.maps.ui;

import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.activity.MainActivity;

/**
 * Passes map taps on to the activity's click handler.
 */
public final class MapClickListener implements y7.c_2, b7.f_2 {

	public final MainActivity activity;

	public MapClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(LatLng latLng) {
		activity.mapClickHandler.e(latLng);
	}
}
