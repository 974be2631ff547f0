package app.dialog;

import com.sms.maps.models.BgMapItem;

/**
 * Receives selection, removal and addition of BgMapItem entries.
 */
public interface MapSelectionListener {

    void onItemSelected(BgMapItem map);


    void onItemRemoved(BgMapItem map);

    void onItemAdded(BgMapItem map);
}
