/*
 * Callbacks for choosing, updating and opening a background map item.
 */
package app.dialog;

import com.sms.maps.models.BgMapItem;

public interface MapSelectionListener {

    void onBgMapSelected(BgMapItem map);


    void onBgMapUpdated(BgMapItem map);

    void openBgMapFragment(BgMapItem map);
}
