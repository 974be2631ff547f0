/*
 * Lists the operations a host supplies for map parts. The part popup listener casts the adapter's
 * menuClickListener to this type and calls one method per menu entry. startCreateMapFragment is
 * the only method that takes no part.
 */
package app.maps.adapter;

import com.sms.maps.models.MapPart;

public interface MapPartActions {

    void copy(MapPart mapPart);

    void exportSqlite(MapPart mapPart);

    void showInfo(MapPart mapPart);

    void confirmDeletePart(MapPart mapPart);

    void transfer(MapPart mapPart);

    void activatePart(MapPart mapPart);

    void showOnMap(MapPart mapPart);

    void moveTo(MapPart mapPart);

    void rename(MapPart mapPart);

    void toggleVisibility(MapPart mapPart);

    void clearCache(MapPart mapPart);

    void startCreateMapFragment();


}
