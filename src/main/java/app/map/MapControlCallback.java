/*
 * Listener that map controls notify; onMapSelected receives a map type and a map id.
 */
package app.map;

import android.view.View;

public interface MapControlCallback {

    void onMapReady();

    void onZoomChanged(float f);

    void onGpsBtnClick(View view);

    void onMapSelected(int i, long j);
}
