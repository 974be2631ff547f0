/*
 * Runs one task chosen by a kind code, with the owner and up to four arguments held untyped and
 * cast inside run.
 */
package viewcompat;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.t0_2;

import java.util.List;

import app.dispatch.AppInfo;
import app.dispatch.MeasurementServiceClient;
import app.dispatch.ScreenViewService;

/**
 * A task picked by kind. Kind 4 (BackgroundTask kind 5): asks the measurement service for the
 * conditional user properties of (origin, name) and hands them, or null, to the waiting receiver.
 */
public final class IndexedRunnable implements Runnable {
    private final Object owner;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final int kind;

    public IndexedRunnable(Object owner, Object first, Object second, Object third, Object fourth, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every other kind returns here without touching the arguments.
        if (kind != 4) return;
        // The owner must be the client and the fourth argument the receiver, or the cast fails.
        MeasurementServiceClient client = (MeasurementServiceClient) owner;
        t0_2 receiver = (t0_2) fourth;
        // Stays null unless the service call returns, so the receiver gets null when not connected
        // or on a remote exception.
        List<Bundle> properties = null;
        try {
            ScreenViewService service = client.service;
            if (service == null) {
                client.getLogger().errorLog.log("Failed to get conditional properties; not connected to service");
            } else {
                properties = service.getConditionalUserProperties((String) first, (String) second, (AppInfo) third);
                // Reached only after a successful call.
                client.onScreenSent();
            }
        } catch (RemoteException e) {
            client.getLogger().errorLog.log(e, "Failed to get conditional properties; remote exception");
        } finally {
            // Sits in finally, so the waiting receiver is answered even when an unchecked
            // exception then leaves run.
            receiver.receive(properties);
        }
    }
}
