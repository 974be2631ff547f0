/*
 * Dispatches clicks for several MapNavigationView buttons by mode. Mode 0 opens a MapPointsDialog
 * for the active map, passing its id in the arguments under "mid". Modes 1 and 3 step to the
 * previous part, 2 and 4 to the next part, and any other mode calls showMyMaps.
 */
package app.map;

import android.os.Bundle;
import android.view.View;

import com.orm.SugarRecord;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.views.MapNavigationView;

import app.dialog.MapPointsDialog;

public final class NavigationClickListener implements View.OnClickListener {
  public final int mode;
  public final MapNavigationView navigationView;

  public NavigationClickListener(MapNavigationView mapNavigationView, int mode) {
    this.mode = mode;
    this.navigationView = mapNavigationView;
  }

  @Override
  public final void onClick(View v) {
    int mode = this.mode;
    MapNavigationView mapNavigationView = this.navigationView;
    switch (mode) {
      case 0:
        // The view's points-menu listener must be the MainActivity, which supplies the repository
        // and the fragment manager; any other type throws ClassCastException.
        MainActivity mainActivity = (MainActivity) mapNavigationView.mapPointsMenuListener;
        SugarRecord trackRecord = mainActivity.mapRepository.getActiveMap();
        // With no active map the click does nothing.
        if (trackRecord != null) {
          long mapId = trackRecord.getId();
          MapPointsDialog dialogFragment = new MapPointsDialog();
          Bundle args = new Bundle();
          args.putLong("mid", mapId);
          dialogFragment.setArguments(args);
          dialogFragment.show(mainActivity.getSupportFragmentManager(), "MapPointsDialog");
        }
        return;
      case 1:
        MapNavigationView.moveToPreviousPart(mapNavigationView);
        return;
      case 2:
        MapNavigationView.moveToNextPart(mapNavigationView);
        return;
      case 3:
        MapNavigationView.moveToPreviousPart(mapNavigationView);
        return;
      case 4:
        MapNavigationView.moveToNextPart(mapNavigationView);
        return;
      default:
        mapNavigationView.showMyMaps();
        return;
    }
  }
}
