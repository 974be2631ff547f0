/*
 * Forwards two MainActivity events: a picked LatLng goes to the map-move view's selectAnchor, and
 * a drawer selection is passed to a new TaggedHolder built with this listener and 20, whose
 * boolean result is returned unchanged.
 */
package app.maps.ui;

import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.sms.maps.activity.MainActivity;

public final class MapClickListener implements NavigationView.OnNavigationItemSelectedListener, app.renderer.LatLngListener {

	public final MainActivity activity;

	public MapClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLatLngPicked(LatLng latLng) {
		activity.mapMoveView.selectAnchor(latLng);
	}

	/** Drawer items; the handling is TaggedHolder.onMenuItemSelected. */
	@Override
	public final boolean onNavigationItemSelected(MenuItem menuItem) {
		return new app.external.TaggedHolder(this, 20).onMenuItemSelected(null, menuItem);
	}
}
