package app.maps.ui;

import com.sms.maps.activity.MainActivity;
import com.sms.maps.views.MapNavigationView;

import app.dispatch.SwitchRunnable;
import app.map.RegionDecodeTask;
import app.maps.delegate.ActionDispatcher;

/**
 * UI steps posted to the main thread, chosen by kind: 0 an import finished (back to idle),
 * 2 splitting a map finished, 3 the loupe preview of EditBitmapView was decoded, 4 the bottom
 * sheet was laid out and peeks with its header.
 */
public final class ViewRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ViewRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 1 and unknown kinds do nothing.
        switch (kind) {
            case 0: {
                // owner's type must match the kind, or the cast throws ClassCastException.
                MainActivity activity = (MainActivity) ((ActionDispatcher) owner).second;
                activity.mode = 0;
                activity.hideProgressView();
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) ((SwitchRunnable) owner).target;
                activity.hideProgressView();
                return;
            }
            case 3:
                ((RegionDecodeTask) owner).view.invalidate();
                return;
            case 4: {
                MapNavigationView view = (MapNavigationView) owner;
                // The header has a height only after layout, so this must run once layout is done.
                view.bottomSheetBehavior.setPeekHeight(view.header.getHeight());
                return;
            }
            default:
        }
    }
}
