package com.google.android.gms.internal.ads;

import app.maps.ui.MainActivityRunnable;

import com.sms.maps.activity.MainActivity;

/**
 * Deferred step of the main screen, chosen by kind. Kind 5 (MainActivity.scheduleDelayedUpdate)
 * restarts the main-screen tutorial once the screen is still idle; flag says whether the maps list
 * (true) or a map's parts list (false) is on screen.
 */
public final class rs implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public rs(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Every other kind does nothing here.
        if (kind == 5) {
            MainActivity activity = (MainActivity) target;
            // Skipped when the screen has left mode 0 or is closing, so a late run does nothing.
            if (activity.mode == 0 && !activity.isFinishing()) {
                new MainActivityRunnable(activity, 0).run();
            }
        }
    }
}
