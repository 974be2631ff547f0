/*
 * LocationAreaFragment.onMapReady registers this as the camera listener, and each camera change
 * shows or hides that fragment's ground overlay.
 */
package app.dialog;

import app.maps.delegate.MapDelegateHolder;
import app.renderer.OnCameraChangeListener;

/**
 * Hides the ground overlay once the camera zooms in past the initial zoom level.
 */
public final class ZoomFadeListener implements OnCameraChangeListener {

    public final LocationAreaFragment fragment;
    public final MapDelegateHolder map;

    public ZoomFadeListener(LocationAreaFragment fragment, MapDelegateHolder map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onCameraChange() {
        if (fragment.groundOverlay != null) {
            // The 0.1 margin keeps the overlay visible around the fitted zoom: with zoomLevel
            // 12.0, zoom 12.05 leaves it opaque, 12.2 hides it, and zooming back out shows it
            // again.
            if (map.getCameraPosition().zoom < fragment.zoomLevel + 0.1f) {
                fragment.groundOverlay.setTransparency(0.0f);
            } else {
                fragment.groundOverlay.setTransparency(1.0f);
            }
        }
    }
}
