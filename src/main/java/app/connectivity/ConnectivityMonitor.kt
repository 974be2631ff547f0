package app.connectivity

import android.content.Context
import android.net.ConnectivityManager

/** Tracks whether the device is online (MultiTypeReceiver kind 2 updates it on each change). */
class ConnectivityMonitor(@JvmField val listener: Listener, @JvmField var connected: Boolean) {
    /** lock is what restarts are synchronized on; tracker is the ConnectivityListener to restart. */
    class Listener(@JvmField val lock: Any, @JvmField val tracker: Any)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun checkConnected(context: Context): Boolean {
            // No ConnectivityManager counts as online, so requests are not held back.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return true
            return try {
                // With no active network the info is null, and that counts as offline.
                manager.activeNetworkInfo?.isConnected == true
            } catch (e: RuntimeException) {
                // Without permission to read the state, assume a connection.
                true
            }
        }
    }
}
