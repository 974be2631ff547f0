/*
 * Firestore document recording that a device downloaded a remote map: the remote map id, the
 * device id and the download date.
 */
package com.sms.maps.models;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class DownloadMap {

    private long mapId;
    private String remouteMapID;
    private String deviceID;

    @ServerTimestamp
    private Date downloadDate = new Date();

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

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getRemouteMapID() {
        return remouteMapID;
    }

    public void setRemouteMapID(String remouteMapID) {
        this.remouteMapID = remouteMapID;
    }
}
