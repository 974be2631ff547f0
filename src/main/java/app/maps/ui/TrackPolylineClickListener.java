package app.maps.ui;

import com.google.android.gms.maps.model.Polyline;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Track;

import java.util.HashMap;

import alerts.Dialogs;
import app.map.TrackOverlay;
import app.renderer.PolylineClickListener;

/**
 * A tap on a saved track shown on the main map: its lines are highlighted and the user is asked
 * whether to take it off the map (TrackRemoveTask; cancelling restores the colours).
 */
public final class TrackPolylineClickListener implements PolylineClickListener {
    /**
     * Opaque red in ARGB.
     */
    private static final int HIGHLIGHT = 0xffff0000;

    public final MainActivity activity;

    public TrackPolylineClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        Object tag = polyline.getTag();
        // The track being recorded has no entry here and stays on the map.
        TrackOverlay overlay = tag instanceof Track ? activity.trackOverlays.get(tag) : null;
        if (overlay == null) {
            return;
        }
        // Original colours are saved before highlighting so TrackRemoveTask can restore each line
        // on cancel.
        HashMap<Polyline, Integer> colors = new HashMap<>();
        for (Object line : overlay.overlays) {
            colors.put((Polyline) line, ((Polyline) line).getColor());
            ((Polyline) line).setColor(HIGHLIGHT);
        }
        // overlay is non-null only for a Track tag, so this cast holds.
        Track track = (Track) tag;
        Dialogs.showConfirm(activity, activity.getString(R.string.remove_track_from_map, track.getName()), R.drawable.ic_track,
                new TrackRemoveTask(activity, overlay, track, colors));
    }
}
