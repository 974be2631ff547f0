package app.maps.ui;

import events.DeferredAction;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.MapPart;

import storage.FileUtils;

/**
 * Confirm action for one map part: mode 0 deletes it, any other mode clears its tile cache through FileUtils.
 */
public final class MainActivityTask
extends DeferredAction {
    public final int mode;
    public final MainActivity activity;
    public final MapPart part;
    public MainActivityTask(MainActivity mainActivity, MapPart mapPart, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.part = mapPart;
    }
    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        MapPart mapPart = part;
        switch (mode) {
            case 0:
                int defaultMode = MainActivity.defaultMode;
                mainActivity.deleteMapPart(mapPart);
                break;
            default:
                // This reads mapRepository, so a null repository fails here before the cache is
                // cleared.
                mainActivity.mapRepository.getClass();
                FileUtils.exportMapPart(mainActivity, mapPart);
        }
    }
}
