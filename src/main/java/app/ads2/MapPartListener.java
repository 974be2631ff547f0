/*
 * Callbacks for map part events: a text message, an updated part, and a selected part.
 */
package app.ads2;

import com.sms.maps.models.MapPart;

public interface MapPartListener {

    void onMessage(String msg);

    void onPartUpdated(MapPart mapPart);

    void onPartSelected(MapPart mapPart);

}
