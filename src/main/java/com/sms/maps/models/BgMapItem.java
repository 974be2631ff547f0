/*
 * Sugar ORM record for one background map entry: the map id and map type, display title and
 * subtitle, a data string, a selected flag, an online-cache flag, and the zoom range to cache.
 * Only mapId and mapType lack the a_2 annotation. A new instance starts with a cache zoom range of
 * 1 to 18.
 */
package com.sms.maps.models;

import com.orm.SugarRecord;

import gc.a_2;

public class BgMapItem extends SugarRecord {

    private long mapId;
    private int mapType;

    @a_2
    private String title;

    @a_2
    private String subtitle;

    @a_2
    private String data;

    @a_2
    private boolean selected;

    @a_2
    private boolean isOnlineChache;

    /**
     * The 18 and 1 defaults apply only to new instances. The setters accept any values, so keeping
     * the minimum at or below the maximum is up to callers.
     */
    @a_2
    private int maxZoomForCache = 18;

    @a_2
    private int minZoomForCache = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public boolean isOnlineChache() {
        return isOnlineChache;
    }

    /**
     * Backs the property isOnlineChache; code that reads or writes the field by that name must use
     * this exact spelling.
     */
    public void setOnlineChache(boolean onlineChache) {
        isOnlineChache = onlineChache;
    }

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public int getMaxZoomForCache() {
        return maxZoomForCache;
    }

    public void setMaxZoomForCache(int maxZoomForCache) {
        this.maxZoomForCache = maxZoomForCache;
    }

    public int getMinZoomForCache() {
        return minZoomForCache;
    }

    public void setMinZoomForCache(int minZoomForCache) {
        this.minZoomForCache = minZoomForCache;
    }
}
