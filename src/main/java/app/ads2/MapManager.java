/*
 * Keeps an in-memory list of the stored maps, each filled with its parts and points loaded through
 * SugarRecord by their mid column, and routes edits such as adding points, adding parts and
 * switching the active map or part through that list before saving each record. Most edits work on
 * the active map returned by getActiveMap. getInstance lazily creates one shared manager in mode
 * 0. In mode 2 the same class holds a request instead: the two Object fields carry a Url and a
 * Params, and toString prints the url. In mode 1 both fields stay null, so the list methods must
 * not be called.
 */
package app.ads2;

import builder.ParamsBuilder;
import com.orm.SugarRecord;
import com.sms.maps.models.DownloadMapLocal;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;
import params.Params;
import web.Url;

import java.util.List;

public final class MapManager {

    /**
     * Set by getInstance on its first call to a mode 0 manager and returned unchanged after that.
     */
    public static MapManager instance;
    // 1 skips loading the stored maps, 2 marks a request built from a RequestBuilder
    public int mode;
    /**
     * A List of Map when mode is neither 1 nor 2, the request Url in mode 2, and null in mode 1.
     */
    public Object maps;
    /**
     * A List of DownloadMapLocal in the loading modes, and the request Params in mode 2.
     */
    public Object downloadMaps;

    public MapManager(int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.maps = SugarRecord.listAll(Map.class);
            for (Map p : (List<Map>) maps) {
                // Parts and points are tied to their map only by mid, which holds the map id and
                // is queried as text.
                List<MapPart> fMapParts = SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(p.getId()));
                p.setMapParts(fMapParts);

                List<MapPoint> fMapPoints = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(p.getId()));
                p.setMapPoints(fMapPoints);

            }

            this.downloadMaps = SugarRecord.listAll(DownloadMapLocal.class);
        }
    }

    public static MapManager getInstance() {
        if (instance == null) {
            instance = new MapManager(0);
        }
        return instance;
    }

    /**
     * The timestamp is set before save so that the new edit time is stored too.
     */
    public static void markEdited(Map map) {
        map.setEditedTimestamp(System.currentTimeMillis());
        map.save();
    }

    /**
     * Appends to the in-memory list and then saves the map with an edit stamp. The new map is not
     * made active.
     */
    public final void addMap(final Map map) {
        ((List<Map>) maps).add(map);
        map.setEditedTimestamp(System.currentTimeMillis());
        map.save();
    }

    /**
     * Requires an active map, because getActiveMap returns null when no map is active and this
     * line would then throw. The point's mid is set before save so the stored row links to the
     * map, and afterwards the map itself is restamped.
     */
    public final void addPointToActiveMap(final MapPoint point) {
        Map active = getActiveMap();
        point.setMid(active.getId());
        point.save();
        active.addMapPoint(point);
        markEdited(active);
    }

    public final void addPartToActiveMap(final MapPart part) {
        Map active = getActiveMap();
        part.setMid(active.getId());
        part.save();
        active.addMapPart(part);
        markEdited(active);
    }

    /**
     * Returns the first map in list order whose active flag is set, or null if none has it.
     */
    public final Map getActiveMap() {
        for (Map map : (List<Map>) maps) {
            if (map.isActive()) {
                return map;
            }
        }
        return null;
    }

    public final Map findMapById(long idToFind) {
        for (Map map : (List<Map>) maps) {
            if (map.getId() == idToFind) {
                return map;
            }
        }
        return null;
    }

    /**
     * Scans the parts of every loaded map in list order and returns the first part with a matching
     * id, or null.
     */
    public final MapPart findPartById(long idToFind) {
        for (Map map : (List<Map>) maps) {
            for (MapPart mp : map.getMapParts()) {
                if (mp.getId() == idToFind) {
                    return mp;
                }
            }
        }
        return null;
    }

    public final MapPoint findPointById(long idToFind) {
        for (Map map : (List<Map>) maps) {
            for (MapPoint mp : map.getMapPoints()) {
                if (mp.getId() == idToFind) {
                    return mp;
                }
            }
        }
        return null;
    }

    /**
     * Only the first active map found is cleared. If the given map is already active, it is
     * cleared and saved, then set active again and saved.
     */
    public final void activateMap(final Map map) {
        Map active = getActiveMap();
        if (active != null) {
            active.setActive(false);
            active.save();
        }
        map.setActive(true);
        map.save();
    }

    /**
     * Parts are matched by reference, so an equal but distinct MapPart object leaves every part
     * inactive and hidden. Each part of the active map is saved, whether or not it changed.
     */
    public final void activatePart(final MapPart part) {
        Map active = getActiveMap();
        final List<MapPart> parts = active.getMapParts();
        for (MapPart p : parts) {
            if (p == part) {
                p.setActive(true);
                p.setVisible(true);
            } else {
                p.setVisible(false);
                p.setActive(false);
            }
            p.save();
        }
    }

    @Override
    public final String toString() {
        // Only request-mode instances print their url, and they read it from the maps field.
        switch (mode) {
            case 2:
                return "Request{url=" + (Url) maps + "}";
            default:
                return super.toString();
        }
    }

    public MapManager(final RequestBuilder builder, final int flag) {
        this(builder);
    }

    /**
     * Builds a request holder without any database reads: maps takes the builder's url and
     * downloadMaps a Params made from its params builder.
     */
    public MapManager(final RequestBuilder builder) {
        mode = 2;
        maps = (Url) builder.url;
        ParamsBuilder paramsBuilder = (ParamsBuilder) builder.params;
        downloadMaps = new Params(paramsBuilder, 0);
    }
}
