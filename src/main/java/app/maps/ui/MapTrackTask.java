/*
 * Runs a deferred delete whose target depends on `mode`. Mode 0 deletes a map's data through
 * `MainActivity`. Any other mode removes a track from the shared repository list, deletes its
 * stored record and refreshes the tracks list. The owner and item are cast to the concrete types
 * each branch needs.
 */
package app.maps.ui;

import events.DeferredAction;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.TracksActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.Track;

import tracks.TrackRepository;

public final class MapTrackTask
extends DeferredAction {
    public final int mode;
    public final BaseActivity2 owner;
    public final com.orm.SugarRecord item;
    public MapTrackTask(BaseActivity2 owner, com.orm.SugarRecord item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }
    @Override
    public final void run() {
        Object _this = owner;
        Object obj = item;
        switch (mode) {
            case 0:
                MainActivity.deleteMapData((MainActivity)_this, (Map)obj);
                break;
            default:
                TracksActivity activity = (TracksActivity)_this;
                TrackRepository repository = TrackRepository.getInstance();
                Track track = (Track)obj;
                // The in-memory list is updated before the adapter is notified, so the refreshed
                // list no longer shows the deleted track.
                repository.tracks.remove(track);
                track.delete();
                activity.adapter.notifyDataSetChanged();
        }
    }
}
