/*
 * Runs one of three MainActivity updates, chosen by the mode number. Mode 0 shows the tutorial and
 * starts the map loader. Mode 1 tells the user the download time is over and resets the map state.
 * Any other mode refreshes the download timer for the active map.
 */
package app.maps.ui;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import app.ads2.MapLoader;
import alerts.Dialogs;

public final class MainActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                mainActivity.tutorialView.show();
                // The loader's activity field is set before start is called, so it refers to this
                // activity when it starts on the root view.
                MapLoader mapLoader = mainActivity.permissionState;
                mapLoader.activity = mainActivity;
                mapLoader.start(mainActivity.rootView);
                return;
            case 1:
                // The dialog's button action is a DispatchTask in mode 3 that holds this runnable;
                // the list, timer and overlays are reset right after showMessage returns.
                Dialogs.showMessage(mainActivity, mainActivity.getString(R.string.time_is_over), mainActivity.getText(R.string.map_downloaded_more_24), R.drawable.ic_wall_clock, mainActivity.getString(R.string.more_text), new DispatchTask(this, 3));
                mainActivity.mapNavigationView.notifyMapItemsChanged();
                mainActivity.hideMapTimer();
                mainActivity.clearOverlays();
                return;
            default:
                mainActivity.updateDownloadTimer(mainActivity.mapRepository.getActiveMap());
                return;
        }
    }
}
