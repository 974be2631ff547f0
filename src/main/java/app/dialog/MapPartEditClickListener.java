/*
 * Handles the two buttons that DialogButtonsListener wires for an EditMapPartDialog. Action 0
 * renames the map part from the name input, saves it, refreshes the navigation view's parts list
 * and title, and then dismisses. Any other action only dismisses. The owner's fragment must be an
 * EditMapPartDialog whose listener is MainActivity, or the casts fail.
 */
package app.dialog;

import dialogs.EditMapPartListener;
import android.view.View;

import app.ads2.MapManager;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.MapPart;
import com.sms.maps.views.MapNavigationView;

public final class MapPartEditClickListener implements View.OnClickListener {

	public final DialogButtonsListener owner;
	public final int action;

	public MapPartEditClickListener(DialogButtonsListener owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
	    switch (this.action) {
		    case 0:
				final EditMapPartDialog mapPartsDialog = (EditMapPartDialog) this.owner.fragment;
			    final String mapPartName = mapPartsDialog.nameInput.getText().toString();
				EditMapPartListener editmappartdialoglistener = mapPartsDialog.listener;
				MapPart mapPart = mapPartsDialog.mapPart;
				MainActivity mainactivity = (MainActivity) editmappartdialoglistener;
				MapManager mapmanager = mainactivity.mapRepository;
				mapmanager.getClass();
				// The part is renamed and saved before the navigation view is told its parts
				// changed.
				mapPart.setName(mapPartName);
				mapPart.save();
				MapNavigationView nav = mainactivity.mapNavigationView;
				nav.notifyMapPartsChanged();
				nav.updateTitle();
				mapPartsDialog.dismiss();
			    return;

		    default:
                EditMapPartDialog editmappartdialog = (EditMapPartDialog) this.owner.fragment;
                int index = EditMapPartDialog.NONE;
                editmappartdialog.dismiss();
			    return;
	    }
    }

}
