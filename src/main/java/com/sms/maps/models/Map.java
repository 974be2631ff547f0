/*
 * Sugar ORM record for a user map: name, description, created and edited timestamps, and an active
 * flag. It also holds the map's parts and points in lists marked a_2. Static helpers derive the
 * per-map folder name "map_" + id. They also test whether any part is SQLite-backed, build a
 * multi-line information text from disk size, counts and creation date, and compute one
 * LatLngBounds that covers every part and point.
 */
package com.sms.maps.models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.orm.SugarRecord;
import com.sms.maps.R;

import gc.a_2;

import java.util.ArrayList;
import java.util.List;

import k2.FileUtils;

import static java.lang.Math.max;
import static java.lang.Math.min;

public class Map extends SugarRecord {

    /**
     * Folder names are this prefix plus the record id, so id 7 gives "map_7". MapPart.getFolder
     * nests each part's folder beneath it.
     */
    public static final String DIR_PREFIX = "map_";

    private String description;
    private String name;

    private long createdTimestamp;
    private long editedTimestamp;
    private boolean active;

    @a_2
    private List<MapPart> mapParts = new ArrayList<MapPart>();

    @a_2
    private List<MapPoint> mapPoints = new ArrayList<>();

    /**
     * Returns true as soon as any part has either SQLite type, and false for a map with no parts.
     */
    public static boolean hasSqlitedbFragments(Map m) {
        for (MapPart mapPart : m.getMapParts()) {
            if (mapPart.getType() == MapPart.TYPE_SQLITE_DB ||
                mapPart.getType() == MapPart.TYPE_SQLITE_DB_ONLINE
            ) {
                return true;
            }
        }
        return false;
    }

    public static String buildInformationString(Context context, Map map) {

        // Bytes are converted to megabytes, so 5242880 bytes reports as 5.0. String.format uses
        // the default locale, which decides the decimal separator.
        double sizeOnDisk = FileUtils.getDirSize(FileUtils.getMapDir(context, map)) / 1024.0 / 1024.0;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(context.getString(R.string.size_on_disk_text) + ": " + String.format(" %.1f", sizeOnDisk) + "Mb.\n");
        stringBuilder.append(context.getString(R.string.fragments_count_text) + ": " + map.getMapParts().size() + "\n");
        stringBuilder.append(context.getString(R.string.map_points_count_text) + ": " + map.getMapPoints().size() + "\n");

        long createdDate = map.getCreatedTimestamp();
        // The date line is the last one and, unlike the others, ends without a newline.
        stringBuilder.append(context.getString(R.string.created_date_text) + ": " + FileUtils.formatDate(createdDate));

        return stringBuilder.toString();
    }

    public static String getMapDirName(Long id) {
        return DIR_PREFIX + id;
    }

    public void addMapPart(MapPart mapPart) {
        // List.contains compares with equals, so an element already in the list is not added a
        // second time.
        if (!mapParts.contains(mapPart)) {
            mapParts.add(mapPart);
        }
    }

    public void addMapPoint(MapPoint mapPoint) {
        if (!mapPoints.contains(mapPoint)) {
            mapPoints.add(mapPoint);
        }
    }

    public String getFolder() {
        return getMapDirName(getId());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public long getEditedTimestamp() {
        return editedTimestamp;
    }

    public void setEditedTimestamp(long editedTimestamp) {
        this.editedTimestamp = editedTimestamp;
    }

    public List<MapPart> getMapParts() {
        return mapParts;
    }

    public void setMapParts(List<MapPart> mapParts) {
        this.mapParts = mapParts;
    }

    public List<MapPoint> getMapPoints() {
        return mapPoints;
    }

    public void setMapPoints(List<MapPoint> mapPoints) {
        this.mapPoints = mapPoints;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static LatLngBounds getBounds(Map map) {

        // Returns null when there are no parts and at most one point, so callers must handle null;
        // two points, or a single part, are enough to produce bounds.
        if (map.getMapParts().isEmpty() && map.getMapPoints().size() <= 1) {
            return null;
        }

        // The extreme starting values are replaced by the first real coordinate. Each coordinate
        // is narrowed to float, which near 50 degrees keeps steps of about 0.0000038 degrees.
        float curMinLatitude = 2147483647;
        float curMinLongitude = 2147483647;
        float curMaxLatitude = -2147483648;
        float curMaxLongitude = -2147483648;

        for (MapPart mapPart : map.getMapParts()) {
            curMinLongitude = (float) min(curMinLongitude, mapPart.getBounds().southwest.longitude);

            curMaxLongitude = (float) max(curMaxLongitude, mapPart.getBounds().northeast.longitude);
            curMaxLatitude = (float) max(curMaxLatitude, mapPart.getBounds().northeast.latitude);

            curMinLatitude = (float) min(curMinLatitude, mapPart.getBounds().southwest.latitude);
        }

        for (MapPoint mapPoint : map.getMapPoints()) {
            curMinLongitude = (float) min(curMinLongitude, mapPoint.getLongitude());

            curMaxLongitude = (float) max(curMaxLongitude, mapPoint.getLongitude());
            curMaxLatitude = (float) max(curMaxLatitude, mapPoint.getLatitude());

            curMinLatitude = (float) min(curMinLatitude, mapPoint.getLatitude());
        }

        // The first corner is southwest (minimum latitude and longitude) and the second is
        // northeast. For example, a part from (10, 20) to (11, 21) plus a point at (12, 19) gives
        // (10, 19) to (12, 21).
        LatLng mapPartCenterLatLng = new LatLng(curMinLatitude, curMinLongitude);
        LatLng mapPartRightTopLatLng = new LatLng(curMaxLatitude, curMaxLongitude);

        return new LatLngBounds(mapPartCenterLatLng, mapPartRightTopLatLng);
    }
}
