/*
 * Receives import progress text with a detail, the loaded map, added points, and the final
 * success, failure or ready signal.
 */
package mapimport;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

public interface ImportListener {
    void onProgress(String status, String detail);
    void onMapLoaded(Map map);
    void onPointAdded(MapPoint point);
    void onSucceeded(Map map);
    void onFailed(Map map);
    void onReady();
}
