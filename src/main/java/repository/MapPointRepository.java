/*
 * Keeps point rows and MapManager's in-memory maps in step: each write saves or deletes the row,
 * updates the owning map's point list where needed, and marks that map edited. The single instance
 * is created lazily under the class lock.
 */
package repository;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

import app.ads2.MapManager;

/** Stores points (SugarRecord rows) and keeps the maps held by MapManager in step. */
public final class MapPointRepository {
    private static MapPointRepository instance;

    public static synchronized MapPointRepository getInstance() {
        if (instance == null) {
            instance = new MapPointRepository();
        }
        return instance;
    }

    /** Saves a new point into its map (the active map when mid is 0). */
    public void insert(MapPoint point) {
        MapManager manager = MapManager.getInstance();
        // A mid of 0 means no map was chosen, so the active map is used; if neither lookup finds a
        // map, the point is saved without a link.
        Map map = point.getMid() != 0 ? manager.findMapById(point.getMid()) : manager.getActiveMap();
        if (map == null) {
            point.save();
            return;
        }
        // Mid is set before save so that the stored row carries the resolved map id.
        point.setMid(map.getId());
        point.save();
        map.addMapPoint(point);
        MapManager.markEdited(map);
    }

    public void update(MapPoint point) {
        point.save();
        Map map = MapManager.getInstance().findMapById(point.getMid());
        if (map != null) {
            MapManager.markEdited(map);
        }
    }

    public void delete(MapPoint point) {
        Map map = MapManager.getInstance().findMapById(point.getMid());
        point.delete();
        if (map != null) {
            map.getMapPoints().remove(point);
            MapManager.markEdited(map);
        }
    }
}
