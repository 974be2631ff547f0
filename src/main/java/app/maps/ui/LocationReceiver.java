package app.maps.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.views.TrackButton;

public final class LocationReceiver extends BroadcastReceiver {

	public final int i;
	public final MainActivity activity;

	public LocationReceiver(MainActivity activity, int i) {
		this.i = i;
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// i picks the mode: 0 handles provider changes, anything else handles location service
		// broadcasts.
		if (i != 0) {
			if (intent.getAction() != null && intent.getAction().equals("LOCATION_BROADCAST")) {
				int broadcastAction = intent.getIntExtra("BROADCAST_ACTION", 0);
				if (broadcastAction == 1) {
					Log.d("LocationBackgroundService", "MainActivity: NEW_LOCATION_BROADCAST");
					double latitude = intent.getDoubleExtra("LAT", 0.0D);
					double longitude = intent.getDoubleExtra("LOG", 0.0D);
					Location location = activity.currentLocation;
					boolean firstLocation;
					// Recorded before the location object is created, so onFirstLocation runs only
					// on the first fix.
					if (location == null) {
						firstLocation = true;
					} else {
						firstLocation = false;
					}

					if (location == null) {
						activity.currentLocation = new Location("new location");
					}
					activity.currentLocation.setLongitude(longitude);
					activity.currentLocation.setLatitude(latitude);
					activity.mapControls.locationView.setVisibility(View.VISIBLE);
					if (firstLocation) {
						activity.onFirstLocation();
					}

					if (c4.g_2.o(context) && activity.map != null) {
						location = activity.currentLocation;
						if (location != null) {
							activity.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
						}
					}
					MainActivityAction openMapsAction = new MainActivityAction(activity, 4);
					// Zero coordinates are the extras' default value, so a fix with either value
					// at 0 does not trigger the maps prompt.
					if (latitude != 0.0D && longitude != 0.0D) {
						boolean dialogShown = oe.i0_2.p(activity).getBoolean("isShowAvailableMapsDialog", false);
						if (!dialogShown && k2.c0_2.L(activity) && !ff.d_2.e) {
							// Set before the lookup starts so that later fixes do not start it
							// again in this process.
							ff.d_2.e = true;
							com.bumptech.glide.d_2.r(latitude, longitude, new tc.k_2(activity, openMapsAction));
						}
					}
				} else if (broadcastAction == 2) {
					Log.d("LocationBackgroundService", "MainActivity: START_TRACK_BROADCAST");
					activity.onTrackStarted();
					if (activity.map != null && activity.trackVisible) {
						activity.trackDrawer.b();
						t2.o_2 map = activity.map;
						activity.trackDrawer.a(activity, map, qc.c_2.g().b);
					}
				} else if (broadcastAction == 3) {
					Log.d("LocationBackgroundService", "MainActivity: STOP_TRACK_BROADCAST");
					if (activity.map != null) {
						activity.trackDrawer.b();
					}

					TrackButton trackButton = activity.trackButton;
					trackButton.icon.setImageResource(R.drawable.ic_track);
					trackButton.icon.clearAnimation();
				} else if (broadcastAction == 4 && activity.map != null && activity.trackVisible) {
					activity.trackDrawer.b();
					t2.o_2 map = activity.map;
					activity.trackDrawer.a(activity, map, qc.c_2.g().b);
				}
			}
		} else {
			// This branch assumes the intent has an action; a null action would throw here.
			if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
				Log.d("PROVIDERS_CHANGED", "gps status changed: " + activity.isGpsEnabled());
				activity.updateGpsState(activity.isGpsEnabled());
			}
		}
	}
}
