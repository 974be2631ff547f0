package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Client of the device's measurement service: binds to it and sends it the current screen. */
public class MeasurementServiceClient {
    private final Context context;
    final MeasurementExecutor executor;
    private final MeasurementLog logger;
    public ScreenViewService service;
    private long lastActivity;

    public MeasurementServiceClient(Context context, MeasurementExecutor executor, MeasurementLog logger) {
        this.context = context;
        this.executor = executor;
        this.logger = logger;
    }

    public Context getContext() {
        return context;
    }

    public MeasurementLog getLogger() {
        return logger;
    }

    public void checkOnExecutor() {
        executor.checkOnExecutor();
    }

    /** Binds to the measurement service; a device without it leaves service null. */
    public void connect() {
        // Binding starts from the worker thread only.
        checkOnExecutor();
        // A service already held means no second bind.
        if (service != null) {
            return;
        }
        // Bound with an explicit package, as bindService needs for an action-only intent.
        Intent intent = new Intent("com.google.android.gms.measurement.START").setPackage("com.google.android.gms");
        // false means the service could not be found or bound; service stays null and only an
        // error is logged.
        if (!context.bindService(intent, new ServiceConnectionHolder(this), Context.BIND_AUTO_CREATE)) {
            logger.errorLog.log("Unable to bind to the measurement service");
        }
    }

    /** Throws when the client was made without its worker. */
    public void checkInitialized() {
        if (executor == null) throw new IllegalStateException("Not initialized");
    }

    /** The client's helpers (context, answers to waiting callers). */
    public MeasurementServiceClient utils() {
        return this;
    }

    /** Hands the service's bytes (null when there are none) to the caller waiting on receiver. */
    public void returnBytes(com.google.android.gms.internal.measurement.t0_2 receiver, byte[] bytes) {
        // bytes may be null; the receiver gets it unchanged.
        receiver.receive(bytes);
    }

    /** Runs the task on the client's worker thread. */
    public void enqueue(Runnable task) {
        executor.post(task);
    }

    /** This app as the service sees it; the flag is not needed here. */
    public AppInfo buildAppInfo(boolean forUpload) {
        String version = null;
        try {
            // Version name of this app's own package; it can itself be null.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // an app always finds itself
        }
        return new AppInfo(context.getPackageName(), version);
    }

    /** Notes the time of the last call to the service. */
    public void onScreenSent() {
        checkOnExecutor();
        // Elapsed realtime, so wall-clock changes do not shift it.
        lastActivity = SystemClock.elapsedRealtime();
    }
}
