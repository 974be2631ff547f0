/*
 * Maps one document of the online map catalog through Firestore's getter and setter mapping, with
 * the document id and the download count kept out of the mapped fields. Fields missing from a
 * document keep their Java defaults.
 */
package com.sms.maps.models;

import com.google.firebase.firestore.Exclude;

/**
 * A map of the online catalog: a document of the "maps" collection (its fields through the getters
 * and setters), with the document id kept apart.
 */
public class SearchMap {
    private String id;
    private String title;
    private String description;
    private String source;
    private String author;
    private String thumbUrl;
    private String mefUrl;
    private int mapTypeId;
    /**
     * Defaults to true, so a document without this field counts as available.
     */
    private boolean available = true;
    private long size;
    private long created;
    private int downloadCount;
    /**
     * The four coordinates stay 0.0 when a document does not have them.
     */
    private double swLat;
    private double swLng;
    private double neLat;
    private double neLng;

    /**
     * Firestore's object mapping needs a public no-argument constructor to create instances.
     */
    public SearchMap() {
    }

    @Exclude
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }

    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public String getMefUrl() { return mefUrl; }
    public void setMefUrl(String mefUrl) { this.mefUrl = mefUrl; }

    public int getMapTypeId() { return mapTypeId; }
    public void setMapTypeId(int mapTypeId) { this.mapTypeId = mapTypeId; }

    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }

    /**
     * Also excluded, so downloadCount is not a mapped document field and stays 0 unless
     * setDownloadCount is called.
     */
    @Exclude
    public int getDownloadCount() { return downloadCount; }
    public void setDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }

    public double getSwLat() { return swLat; }
    public void setSwLat(double swLat) { this.swLat = swLat; }

    public double getSwLng() { return swLng; }
    public void setSwLng(double swLng) { this.swLng = swLng; }

    public double getNeLat() { return neLat; }
    public void setNeLat(double neLat) { this.neLat = neLat; }

    public double getNeLng() { return neLng; }
    public void setNeLng(double neLng) { this.neLng = neLng; }
}
