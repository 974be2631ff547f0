/*
 * Callbacks for user-map actions; MenuItemClickListener sends the own-maps popup choices to six of
 * them.
 */
package app.maps.adapter;

import com.sms.maps.models.Map;

public interface MapActionListener {
    void showNewMapDialog();
    void showMapInfo(Map map);
    void onMapSelected(Map map);
    void splitMapByFragments(Map map);
    void renameMap(Map map);
    void removeMap(Map map);
    void uploadMap(Map map);
    void exportMap(Map map);
}
