package com.sms.maps.models;

import aa.a0_2;
import aa.k_2;

import java.util.Date;

/**
 * Record of a map download; downloadDate defaults to the moment the object is created.
 */
public class DownloadMap {

    private long mapId;
    private String remouteMapID;
    private String deviceID;

    @a0_2
    private Date downloadDate = new Date();

    @k_2
    public long getMapId() {
        return mapId;
    }

    @k_2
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
