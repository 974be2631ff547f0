/*
 * Handles the pick-location fragment's buttons: action 0 turns the centre of the aim view into a
 * map position, gives it and the camera zoom to MapsCatalogActivity to search there, and closes
 * the fragment; action 1 closes it; any other action moves the camera to the stored GPS position.
 */
package app.dialog;

import android.graphics.Point;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.R;
import com.sms.maps.activity.MapsCatalogActivity;

import app.maps.delegate.MapDelegateHolder;

public final class MapCenterClickListener implements View.OnClickListener {
    public final int action;
    public final PickLocationFragment fragment;

    public MapCenterClickListener(PickLocationFragment pickLocationFragment, int action) {
        this.action = action;
        this.fragment = pickLocationFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PickLocationFragment pickLocationFragment = this.fragment;
        switch (action) {
            case 0:
                MapDelegateHolder maps = pickLocationFragment.map;
                // Without a map delegate an error toast is shown and the fragment stays open.
                if (maps != null) {
                    // The callbacks object must be a MapsCatalogActivity, as it is cast below; the
                    // half width and height use integer division before the float add, so x 100.0
                    // with width 41 gives 100 + 20 = 120.
                    CatalogListener listener = pickLocationFragment.callbacks;
                    // map position under the centre of the aim view
                    LatLng latLng = maps.getProjection().fromScreenLocation(new Point(
                            (int) (pickLocationFragment.aimView.getX() + pickLocationFragment.aimView.getWidth() / 2),
                            (int) (pickLocationFragment.aimView.getY() + pickLocationFragment.aimView.getHeight() / 2)));
                    float zoom = pickLocationFragment.map.getCameraPosition().zoom;
                    MapsCatalogActivity catalog = (MapsCatalogActivity) listener;
                    // Location and zoom are stored on the activity before searchMapsAt is called
                    // with the same position.
                    catalog.currentLocation = latLng;
                    catalog.zoom = zoom;
                    catalog.searchMapsAt(latLng);
                    pickLocationFragment.dismiss();
                    return;
                }
                Toast.makeText(pickLocationFragment.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                pickLocationFragment.dismiss();
                return;
            default:
                pickLocationFragment.moveCamera(pickLocationFragment.gpsPosition, true, pickLocationFragment.zoom);
                return;
        }
    }
}
