package actions;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

/** Receives the steps of storing a map read from a file. */
public interface ActionListener {
    void addMap(Map map);

    /**
     * Called once for each point of the map being stored.
     */
    void addPoint(MapPoint mapPoint);

    void onMapSaved(Map map);

    void onMapLoaded(Map map);

    void onReady();

    void onMessage(String status, String detail);
}
