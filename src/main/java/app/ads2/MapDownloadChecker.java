package app.ads2;

import com.sms.maps.models.DownloadMapLocal;

import java.util.List;

/**
 * Catalog downloads of an unpaid user: a downloaded map may be used for 24 hours after its
 * download (jobs.md §0.4-4). The downloads are MapManager's DownloadMapLocal records.
 */
public final class MapDownloadChecker {
    /** Usage time of a catalog map for unpaid users, in ms. */
    public static final long TIME_LIMIT = 24L * 60L * 60L * 1000L;

    /** Catalog search state read by MapsCatalogActivity; 0 until set. */
    public static int status = 0;

    private MapDownloadChecker() {}

    @SuppressWarnings("unchecked")
    private static List<DownloadMapLocal> downloads() {
        // The cast is unchecked, so a record of another type fails with ClassCastException only
        // inside the loops below.
        return (List<DownloadMapLocal>) MapManager.getInstance().downloadMaps;
    }

    /** The download record of a local map, or null when the map did not come from the catalog. */
    public static DownloadMapLocal findDownload(Long mapId) {
        // A null id has no record, so the list is not scanned.
        if (mapId == null) return null;
        for (DownloadMapLocal download : downloads()) {
            if (download.getMapId() == mapId) return download;
        }
        return null;
    }

    /** Milliseconds left before the download's time is over; negative once it is over. */
    public static long getRemainingTime(DownloadMapLocal download) {
        // Example: downloaded at 1,000 ms and checked at 86,401,000 ms gives 1,000 + 86,400,000 −
        // 86,401,000 = 0, so the time is just over.
        return download.getDownloadDate() + TIME_LIMIT - System.currentTimeMillis();
    }

    /** Whether this device already downloaded the catalog map with this remote id. */
    public static boolean isDownloaded(String remoteMapId) {
        for (DownloadMapLocal download : downloads()) {
            // A null id never matches, not even a record whose remote id is null; an empty list
            // gives false.
            if (remoteMapId != null && remoteMapId.equals(download.getRemouteMapID())) return true;
        }
        return false;
    }
}
