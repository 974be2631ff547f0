/*
 * Callbacks for a map added to or removed from a list given by id.
 */
package app.dialog;

import com.sms.maps.models.Map;

public interface MapEventListener {

    void onMapAdded(Map map, long listId);

    void onMapRemoved(Map map, long listId);
}
