/*
 * Turns a press-and-hold into repeated callback steps on the main thread: the down event runs one
 * step and schedules the repeater, which reposts itself until up or cancel removes it and calls
 * onRelease.
 */
package app.map.move;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the callback once on press and then again every 50 ms (after a 400 ms wait) until the
 * finger is lifted or the touch is cancelled.
 */
public final class RepeatTouchListener implements View.OnTouchListener {
    private static final long INITIAL_DELAY = 400L;
    private static final long REPEAT_DELAY = 50L;

    private final AdjustCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            callback.onAdjust();
            handler.postDelayed(this, REPEAT_DELAY);
        }
    };

    public RepeatTouchListener(AdjustCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any repeater still queued, so a second press never runs two repeat chains
                // at once.
                handler.removeCallbacks(repeater);
                v.setPressed(true);
                callback.onAdjust();
                handler.postDelayed(repeater, INITIAL_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the repeater before onRelease stops further steps once the release hook
                // has run.
                handler.removeCallbacks(repeater);
                v.setPressed(false);
                callback.onRelease();
                return true;
            default:
                return false;
        }
    }
}
