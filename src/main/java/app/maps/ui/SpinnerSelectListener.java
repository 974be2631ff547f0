/*
 * Stores a spinner's selected position in preferences. A t of 0 saves it as CoordinateFormat; any
 * other t saves it as ControllSide and moves the map controls there at once.
 */
package app.maps.ui;

import android.view.View;
import android.widget.AdapterView;

import com.sms.maps.activity.MainActivity;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	public final int t;
	public final MainActivity activity;

	public SpinnerSelectListener(MainActivity activity, int t) {
		this.t = t;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (t != 0) {
			// The raw index is stored, so the item order must match what readers of this key
			// expect.
			prefs.PreferenceUtils.getPreferences(activity).edit().putInt("ControllSide", position).apply();
			activity.mapControllView.setControllsLocation(position);
		} else {
			prefs.PreferenceUtils.getPreferences(activity).edit().putInt("CoordinateFormat", position).apply();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
