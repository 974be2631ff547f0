/*
 * Deferred removal of one track's overlay. `run` clears the overlay and drops the track from the
 * activity's overlay map. `onCancel` walks a map from polyline to stored colour and reapplies each
 * colour.
 */
package app.maps.ui;

import com.google.android.gms.maps.model.Polyline;

import events.DeferredAction;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Track;

import java.util.HashMap;
import java.util.Set;

import app.map.TrackOverlay;

public final class TrackRemoveTask
extends DeferredAction {
    public final MainActivity activity;
    public final TrackOverlay overlay;
    public final Track track;
    /**
     * Keys are `Polyline`s and values are `Integer` colours, as the casts in `onCancel` expect.
     */
    public final HashMap callbacks;
    public TrackRemoveTask(MainActivity activity, TrackOverlay overlay, Track track, HashMap hashMap) {
        this.callbacks = hashMap;
        this.activity = activity;
        this.overlay = overlay;
        this.track = track;
    }
    @Override
    public final void run() {
        this.overlay.clear();
        // The overlay is cleared before its entry is removed, so its drawn shapes are gone before
        // the activity loses the reference.
        this.activity.trackOverlays.remove(this.track);
    }

    @Override
    public final void onCancel() {
        HashMap colors = this.callbacks;
        // Apply each polyline's stored colour through its remote delegate
        for (Polyline polyline : (Set<Polyline>) colors.keySet()) {
            Integer storedColor = (Integer) colors.get(polyline);
            // A polyline without a stored colour keeps its current one.
            if (storedColor == null) continue;
            polyline.setColor(storedColor);
        }
    }
}
