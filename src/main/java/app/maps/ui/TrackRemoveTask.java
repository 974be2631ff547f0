package app.maps.ui;

import android.os.Parcel;
import android.os.RemoteException;

import events.DeferredAction;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Track;

import java.util.HashMap;
import java.util.Set;

import app.map.TrackOverlay;

/**
 * Confirm action that removes a track overlay; dismissing instead restores the polyline colours
 * saved in the map.
 */
public final class TrackRemoveTask
extends DeferredAction {
    public final MainActivity activity;
    public final TrackOverlay overlay;
    public final Track track;
    public final HashMap callbacks;
    public TrackRemoveTask(MainActivity activity, TrackOverlay overlay, Track track, HashMap hashMap) {
        this.callbacks = hashMap;
        this.activity = activity;
        this.overlay = overlay;
        this.track = track;
    }
    @Override
    public final void run() {
        // The overlay is cleared before its entry is removed from the activity map.
        this.overlay.clear();
        this.activity.trackOverlays.remove(this.track);
    }

    @Override
    public final void onCancel() {
        HashMap colors = this.callbacks;
        // Apply each polyline's stored colour through its remote delegate
        for (d7.p_2 polyline : (Set<d7.p_2>) colors.keySet()) {
            Integer storedColor = (Integer) colors.get(polyline);
            // Polylines with no saved colour are left unchanged.
            if (storedColor == null) continue;
            int color = storedColor;
            polyline.getClass();
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                u6.a_2 delegate = (y6.g_2) polyline.a;
                Parcel parcel = delegate.D1();
                parcel.writeInt(color);
                // Code 7 is the call that takes the colour int written to the parcel.
                delegate.G1(parcel, 7);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.a0_2(e);
            }
        }
    }
}
