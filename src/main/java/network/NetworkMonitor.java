package network;

import android.content.Context;
import android.net.ConnectivityManager;

/** Watches the network state through the system connectivity service. */
public final class NetworkMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    public NetworkMonitor(Context context) {
        this.context = context;
        // Looked up once, from the given context, at construction.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
