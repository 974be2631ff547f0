package tracks;

import com.orm.SugarRecord;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved tracks, loaded once from the database with their points, oldest first.
 */
public class TrackRepository {
    /** Null until first use; set back to null, the next use reads the database again. */
    public static TrackRepository instance;

    public final List<Track> tracks = new ArrayList<>();
    /** Names and values, alternating. */
    public final List<String> entries = new ArrayList<>();

    private TrackRepository() {
        // All tracks are read first, then one query per track for its points, so the cost grows
        // with the number of tracks.
        for (Track track : SugarRecord.listAll(Track.class)) {
            track.getTrackPoints().addAll(
                    SugarRecord.find(TrackPoint.class, "TID = ?", String.valueOf(track.getId())));
            tracks.add(track);
        }
    }

    /**
     * This is synchronized so that two threads cannot both build the list on first use.
     */
    public static synchronized TrackRepository getInstance() {
        if (instance == null) {
            instance = new TrackRepository();
        }
        return instance;
    }

    /** Returns null when no saved track has this id. */
    public Track findTrackById(long id) {
        for (Track track : tracks) {
            // getId is a Long; checking for null avoids unboxing a missing id.
            if (track.getId() != null && track.getId() == id) {
                return track;
            }
        }
        return null;
    }
}
