/*
 * Runs after one map part has been refreshed: it logs the part's name, shows the percentage
 * progress and the part name on the main activity, and adds the map to the navigation view. It
 * uses the activity held as `owner.target`.
 */
package app.maps.ui;

import android.util.Log;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import app.dispatch.SwitchRunnable;


public final class MapRefreshRunnable
implements Runnable {
    public final SwitchRunnable owner;
    public final MapPart part;
    public final int progress;
    public final int total;
    public final Map map;

    public MapRefreshRunnable(SwitchRunnable owner, MapPart mapPart, int progress, int total, Map map) {
        this.owner = owner;
        part = mapPart;
        this.progress = progress;
        this.total = total;
        this.map = map;
    }

    @Override
    public final void run() {
        Log.d("splitByFragmentsMap", "end refreshMaps: " + part.getName());
        MainActivity mainActivity = (MainActivity) owner.target;
        // Float division avoids truncating to zero. For example, progress 3 of total 8 gives 37.5,
        // shown as "37%". With total 0, progress 0 gives NaN, which is cast to "0%".
        String str = new StringBuilder().append((int)((float)progress / total * 100.0f)).append("%").toString();
        String str2 = part.getName();
        int defaultMode = MainActivity.defaultMode;
        mainActivity.setProgressText(str, str2);
        ((MainActivity) owner.target).mapNavigationView.addMapItem(map);
    }
}
