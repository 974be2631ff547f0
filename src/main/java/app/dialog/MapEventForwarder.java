/*
 * Passes map events on to the listener of a MapPickerFragment: an added map becomes copyPartToMap
 * and a removed one becomes movePartToMap, with the same map and list id.
 */
package app.dialog;

import com.sms.maps.models.Map;

public final class MapEventForwarder implements MapEventListener {

    public final MapPickerFragment fragment;

    public MapEventForwarder(MapPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapAdded(Map map, long listId) {
        fragment.listener.copyPartToMap(map, listId);
    }

    @Override
    public void onMapRemoved(Map map, long listId) {
        fragment.listener.movePartToMap(map, listId);
    }
}
