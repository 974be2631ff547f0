/*
 * Handles the Save and Cancel buttons of AddOrEditMapDialog. Cancel only dismisses. Save copies
 * the name and description inputs into the dialog's map, or into a new map when none was loaded.
 * It then updates the map repository and the navigation view of the host, which must be
 * MainActivity, before dismissing.
 */
package app.dialog;

import dialogs.EditMapListener;
import android.content.DialogInterface;

import app.ads2.MapManager;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.views.MapNavigationView;

public final class MapDialogButtonListener implements DialogInterface.OnClickListener {

	public final AddOrEditMapDialog dialog;
	public final int buttonId;

	public MapDialogButtonListener(AddOrEditMapDialog dialog, int which) {
		this.buttonId = which;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	    String mapName;
	    String mapDescription;
		// 0 is Cancel; every other value is treated as Save.
		switch (this.buttonId) {
			case 0:
				int index = AddOrEditMapDialog.DEFAULT_INDEX;
				this.dialog.dismiss();
				return;

			default:
			    mapName = this.dialog.nameInput.getText().toString();
	            mapDescription = this.dialog.descriptionInput.getText().toString();
	            Map map = this.dialog.map;
	            // Edit mode changes the existing map in place and marks it edited, then refreshes
	            // the navigation list and title so the new name shows.
	            if (map != null) {
	                MainActivity mainactivity = (MainActivity) this.dialog.listener;
	                MapManager mapManager = mainactivity.mapRepository;
	                mapManager.getClass();
	                map.setName(mapName);
	                map.setDescription(mapDescription);
	                MapManager.markEdited(map);
	                MapNavigationView nav = mainactivity.mapNavigationView;
	                nav.notifyMapItemsChanged();
	                nav.updateTitle();
	            } else {
	                // Add mode gives the new map the current time as its creation timestamp before
	                // storing it and adding it to the navigation list.
	                map = new Map();
	                map.setCreatedTimestamp(System.currentTimeMillis());
	                map.setName(mapName);
	                map.setDescription(mapDescription);
	                MainActivity mainactivity = (MainActivity) this.dialog.listener;
	                mainactivity.mapRepository.addMap(map);
	                mainactivity.mapNavigationView.addMapItem(map);
	            }
	            this.dialog.dismiss();
	            
			    return;
		}
	}

}
