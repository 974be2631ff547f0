/*
 * Links one client to its bound service. A connect only logs the component name at info level,
 * while a disconnect posts a SwitchRunnable of kind 1 to the client's worker.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to the measurement service of one client. */
public final class ServiceConnectionHolder implements ServiceConnection {
    public final MeasurementServiceClient client;

    public ServiceConnectionHolder(MeasurementServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.getLogger().infoLog.log(name, "Bound to MeasurementService");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Posting moves the disconnect work onto the client's worker thread, where the client's
        // checkOnExecutor calls require it to run.
        client.executor.post(new SwitchRunnable(1, this, name));
    }
}
