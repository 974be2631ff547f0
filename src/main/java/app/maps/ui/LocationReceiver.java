/*
 * Serves two roles chosen by i. With i at 0 it reacts to location provider changes by refreshing
 * the GPS-disabled view. Otherwise it handles LOCATION_BROADCAST intents, whose BROADCAST_ACTION
 * extra selects a new location (1), track start (2), track stop (3) or track redraw (4). A new
 * location is written into the activity's lastLocation and shows the GPS button; it may also move
 * the camera and can start an available-maps lookup once per process.
 */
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

import app.ads2.ActionHolder;
import prefs.PreferenceUtils;
import tracking.TrackRecorder;

public final class LocationReceiver extends BroadcastReceiver {

	/** Set once the available-maps lookup has started in this process. */
	public static boolean availableMapsLookupStarted;

	public final int i;
	public final MainActivity activity;

	public LocationReceiver(MainActivity activity, int i) {
		this.i = i;
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (i != 0) {
			if (intent.getAction() != null && intent.getAction().equals("LOCATION_BROADCAST")) {
				// A missing extra reads as 0, which matches no branch, so such intents are
				// ignored.
				int broadcastAction = intent.getIntExtra("BROADCAST_ACTION", 0);
				if (broadcastAction == 1) {
					Log.d("LocationBackgroundService", "MainActivity: NEW_LOCATION_BROADCAST");
					double latitude = intent.getDoubleExtra("LAT", 0.0D);
					double longitude = intent.getDoubleExtra("LOG", 0.0D);
					Location location = activity.lastLocation;
					boolean firstLocation;
					if (location == null) {
						firstLocation = true;
					} else {
						firstLocation = false;
					}

					if (location == null) {
						// Created only once; later fixes overwrite this same object's coordinates.
						activity.lastLocation = new Location("new location");
					}
					activity.lastLocation.setLongitude(longitude);
					activity.lastLocation.setLatitude(latitude);
					activity.mapControllView.gpsButton.setVisibility(View.VISIBLE);
					if (firstLocation) {
						// The first fix centres the camera on it unless a map is shown.
						if (activity.mapRepository.getActiveMap() == null) {
							activity.centerOnLastLocation();
						}
					}

					// When c4.g_2.o returns true and the map exists, the camera moves to every
					// fix, not only the first.
					if (c4.g_2.o(context) && activity.googleMap != null) {
						location = activity.lastLocation;
						if (location != null) {
							activity.moveToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
						}
					}
					MainActivityAction openMapsAction = new MainActivityAction(activity, 4);
					// Zero is treated as no coordinate, so a fix exactly on the equator or the
					// prime meridian never starts the lookup.
					if (latitude != 0.0D && longitude != 0.0D) {
						boolean dialogShown = PreferenceUtils.getPreferences(activity).getBoolean("isShowAvailableMapsDialog", false);
						// The static flag is set before the lookup starts and nothing here resets
						// it, so later fixes in the same process never start a second lookup.
						if (!dialogShown && app.network.NetworkKt.isNetworkAvailable(activity) && !availableMapsLookupStarted) {
							availableMapsLookupStarted = true;
							new ActionHolder(activity, openMapsAction).lookup(latitude, longitude);
						}
					}
				} else if (broadcastAction == 2) {
					Log.d("LocationBackgroundService", "MainActivity: START_TRACK_BROADCAST");
					activity.startTrackBlinking();
					if (activity.googleMap != null && TrackRecorder.getInstance().getCurrentTrack() != null) {
						// Cleared before addTrack so the overlay is rebuilt from the recorder's
						// current track.
						activity.trackOverlay.clear();
						activity.trackOverlay.addTrack(activity, activity.googleMap, TrackRecorder.getInstance().getCurrentTrack());
					}
				} else if (broadcastAction == 3) {
					Log.d("LocationBackgroundService", "MainActivity: STOP_TRACK_BROADCAST");
					if (activity.googleMap != null) {
						activity.trackOverlay.clear();
					}

					TrackButton trackButton = activity.trackBtn;
					trackButton.icon.setImageResource(R.drawable.ic_track);
					trackButton.icon.clearAnimation();
				} else if (broadcastAction == 4 && activity.googleMap != null && TrackRecorder.getInstance().getCurrentTrack() != null) {
					activity.trackOverlay.clear();
					activity.trackOverlay.addTrack(activity, activity.googleMap, TrackRecorder.getInstance().getCurrentTrack());
				}
			}
		} else {
			if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
				Log.d("PROVIDERS_CHANGED", "gps status changed: " + activity.isGpsEnabled());
				activity.updateGpsDisabledView(activity.isGpsEnabled());
			}
		}
	}
}
