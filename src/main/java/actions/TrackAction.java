package actions;

import com.sms.maps.activity.TracksActivity;
import com.sms.maps.models.Track;

import tracks.TrackRepository;

/**
 * A confirmed action on a saved track, by kind: 1 deletes it with its points and drops it from the
 * list.
 */
public final class TrackAction extends events.DeferredAction {
    public final TracksActivity activity;
    public final Track track;
    public final int kind;

    public TrackAction(TracksActivity activity, Track track, int kind) {
        this.activity = activity;
        this.track = track;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing.
        if (kind == 1) {
            // The stored track goes first, then the shared list entry, then the list view is
            // refreshed.
            track.delete();
            TrackRepository.getInstance().tracks.remove(track);
            // The adapter must be told because its list changed in place.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
