/*
 * Handles clicks in MapPointsDialog by action code. 0 opens the points menu anchored at the
 * clicked view, 1 opens the add point screen, and 2 opens the file picker for import. Any other
 * code opens the menu anchored at the dialog's menuButton. Actions 1 and 2 go through the dialog's
 * activityListener, cast to MainActivity.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import com.sms.maps.activity.MainActivity;

import app.map.ActivityHost;

public final class MapPointMenuClickListener implements View.OnClickListener {

	public final MapPointsDialog owner;
	public final int action;

	public MapPointMenuClickListener(MapPointsDialog owner, int action) {
		this.action = action;
		this.owner = owner;
	}

    @Override
    public void onClick(View paramView) {
	    switch (this.action) {
		    case 0:
			    MapPointsDialog.showMenu(this.owner, paramView);
			    return;

		    case 1:
		        MapPointsDialog dialog = this.owner;
                ActivityHost activityhost = dialog.activityListener;
                // With no activity listener nothing happens and the dialog stays open; otherwise
                // the dialog is dismissed after the screen opens.
                if (activityhost != null) {
                    MainActivity mainactivity = (MainActivity) activityhost;
                    mainactivity.showAddPointFragment(null, null);
                    com.bumptech.glide.e_2.B(mainactivity.firebaseAnalytics, "marker_add_begin", new Bundle());
                    dialog.dismiss();
                }
			    return;

		    case 2:
		        MapPointsDialog dialog2 = this.owner;
                ActivityHost activityhost2 = dialog2.activityListener;
                if (activityhost2 != null) {
                    MainActivity mainactivity2 = (MainActivity) activityhost2;
                    mainactivity2.openFilePicker();
                    dialog2.dismiss();
                }
			    return;

		    default:
		        MapPointsDialog dialog3 = this.owner;
                // Anchors at the dialog's menu button rather than the clicked view, so the menu
                // appears in the same place whichever view was clicked.
                MapPointsDialog.showMenu(dialog3, dialog3.menuButton);
			    return;
	    }
    }

}
