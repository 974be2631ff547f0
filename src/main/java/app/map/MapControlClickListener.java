/*
 * One click listener class serves two MapControllView buttons, picked by the mode fixed at
 * construction: mode 0 forwards the click to the view's mapCallbacks as a GPS button press, and
 * any other mode moves the view to its next background map.
 */
package app.map;

import android.view.View;

import com.sms.maps.views.MapControllView;

public final class MapControlClickListener implements View.OnClickListener {

    public final int mode;
    public final MapControllView controlView;

    public MapControlClickListener(MapControllView mapControllView, int mode) {
        this.mode = mode;
        this.controlView = mapControllView;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        MapControllView mapControlView = this.controlView;
        switch (mode) {
            case 0:
                // Unlike the long-click path, there is no null check here, so mode 0 needs
                // mapCallbacks set before any click or this call throws NullPointerException.
                MapControlCallback mapCallback = mapControlView.mapCallbacks;
                mapCallback.onGpsBtnClick(v);
                return;
            default:
                int flags = MapControllView.DEFAULT_FLAGS;
                mapControlView.switchToNextBgMap(true);
                return;
        }
    }
}
