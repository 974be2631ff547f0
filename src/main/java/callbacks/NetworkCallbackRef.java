package callbacks;

import android.net.ConnectivityManager;

/** A network callback a monitor registers and later unregisters. */
public class NetworkCallbackRef extends ConnectivityManager.NetworkCallback {
}
