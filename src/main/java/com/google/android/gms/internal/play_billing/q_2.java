/*
 * Static forwarders to android.util.Log so billing code logs through one class; it cannot be
 * instantiated.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Billing log: d debug, e warning. */
public final class q_2 {
    private q_2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
