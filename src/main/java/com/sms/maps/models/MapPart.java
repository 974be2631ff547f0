/*
 * Sugar ORM record for one fragment of a map. It stores a display name, a type (default, SQLite DB
 * or SQLite DB online), visible and active flags, a zoom range, and its bounds as four doubles. It
 * is tied to its parent map by mid and to its own folder by createdTimestamp, and getFolder joins
 * the two into a path under the map's folder. buildInformationString reports disk size, ground
 * width and height from the bounds, and the creation date.
 */
package com.sms.maps.models;

import android.content.Context;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.orm.SugarRecord;
import com.sms.maps.R;

import k2.FileUtils;

public class MapPart extends SugarRecord {

    /**
     * Map.hasSqlitedbFragments treats both TYPE_SQLITE_DB and TYPE_SQLITE_DB_ONLINE as
     * SQLite-backed.
     */
    public static final int TYPE_SQLITE_DB = 1;
    public static final int TYPE_SQLITE_DB_ONLINE = 2;
    public static final int TYPE_DEFAULT = 0;

    private long createdTimestamp;

    private String name;

    private int type;

    private double swLat;
    private double swLog;
    private double neLat;
    private double neLog;

    private int minZoom;
    private int maxZoom;

    private boolean visible;
    private boolean active;

    /**
     * Id of the owning Map; getFolder uses it to build the parent folder name.
     */
    private long mid;

    public static String buildInformationString(Context context, MapPart mapPart) {

        LatLngBounds bounds = mapPart.getBounds();

        // The top-left corner is the north latitude paired with the west longitude, so width is
        // measured along the north edge and height along the west edge.
        LatLng topLeftLatLng = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng topRightLatLng = new LatLng(bounds.northeast.latitude, bounds.northeast.longitude);
        LatLng bottomLeftLatLng = new LatLng(bounds.southwest.latitude, bounds.southwest.longitude);

        float width = FileUtils.computeDistance(topLeftLatLng, topRightLatLng);
        float height = FileUtils.computeDistance(topLeftLatLng, bottomLeftLatLng);

        PointF areaSize = new PointF(width, height);

        // Bytes are divided by 1024 twice, so 3145728 bytes shows as " 3.0Mb.".
        double sizeOnDisk = FileUtils.getDirSize(FileUtils.getMapPartDir(context, mapPart)) / 1024.0 / 1024.0;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(context.getString(R.string.size_on_disk_text)).append(": ").append(String.format(" %.1f", sizeOnDisk)).append("Mb.\n");
        stringBuilder.append(context.getString(R.string.area_size_text)).append(": ")
                .append(FileUtils.formatDistance(areaSize.x)).append(" x ")
                .append(FileUtils.formatDistance(areaSize.y)).append("\n");

        long createdDate = mapPart.getCreatedTimestamp();
        stringBuilder.append(context.getString(R.string.created_date_text)).append(": ").append(FileUtils.formatDate(createdDate));

        return stringBuilder.toString();
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getFolder() {
        // With mid 7 and createdTimestamp 1000 the path is "map_7/1000", so parts of one map need
        // distinct timestamps to get distinct folders.
        return Map.getMapDirName(mid) + "/" + getMapPartDirName(this);
    }

    private static String getMapPartDirName(MapPart mapPart) {
        return String.valueOf(mapPart.getCreatedTimestamp());
    }

    /**
     * A new LatLngBounds is built on each call from the stored doubles, and its constructor throws
     * if swLat is greater than neLat.
     */
    public LatLngBounds getBounds() {
        return new LatLngBounds(
                new LatLng(swLat, swLog), new LatLng(neLat, neLog));
    }

    /**
     * Copies the four corner values, so a later getBounds returns the same corners.
     */
    public void setBounds(LatLngBounds bounds) {
        swLat = bounds.southwest.latitude;
        swLog = bounds.southwest.longitude;
        neLat = bounds.northeast.latitude;
        neLog = bounds.northeast.longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public double getSwLat() {
        return swLat;
    }

    public void setSwLat(double swLat) {
        this.swLat = swLat;
    }

    public double getSwLog() {
        return swLog;
    }

    public void setSwLog(double swLog) {
        this.swLog = swLog;
    }

    public double getNeLat() {
        return neLat;
    }

    public void setNeLat(double neLat) {
        this.neLat = neLat;
    }

    public double getNeLog() {
        return neLog;
    }

    public void setNeLog(double neLog) {
        this.neLog = neLog;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
