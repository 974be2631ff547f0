/*
 * Sugar ORM copy of a download record kept on the device, with the download date held as a long
 * instead of a Date.
 */
package com.sms.maps.models;

import com.google.firebase.firestore.Exclude;

import com.orm.SugarRecord;

public class DownloadMapLocal extends SugarRecord {

    private long mapId;
    private String remouteMapID;
    private String deviceID;
    private long downloadDate;

    /**
     * Exclude is a Firestore mapping annotation and only matters when this object is converted by
     * Firestore.
     */
    @Exclude
    public long getMapId() {
        return mapId;
    }

    @Exclude
    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getRemouteMapID() {
        return remouteMapID;
    }

    public void setRemouteMapID(String remouteMapID) {
        this.remouteMapID = remouteMapID;
    }
}
