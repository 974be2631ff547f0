package mapui;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;

import app.maps.delegate.ActionDispatcher;

/**
 * Runs on the main screen's UI thread for a map stored from a file. Kind 0: the map was loaded,
 * kind 2: it was added with its parts; both show it. Kind 1: it was saved, so the progress view
 * closes and the map is shown.
 */
public final class MainActivityHolder implements Runnable {
    public final Object owner;
    public final Map map;
    public final int kind;

    public MainActivityHolder(Object owner, Map map, int kind) {
        this.owner = owner;
        this.map = map;
        this.kind = kind;
    }

    @Override
    public void run() {
        // owner must be an ActionDispatcher whose second is the MainActivity; anything else throws
        // ClassCastException.
        MainActivity activity = (MainActivity) ((ActionDispatcher) owner).second;
        switch (kind) {
            case 1:
                // Leaves the saving state and closes its progress view before the map is shown.
                activity.mode = 0;
                activity.hideProgressView();
                activity.onMapSelected(map);
                return;
            case 0:
            case 2:
                activity.onMapSelected(map);
                return;
            // Other kinds do nothing.
            default:
        }
    }
}
