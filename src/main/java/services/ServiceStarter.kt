package services

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Starts a service as a foreground service where the platform asks for it (API 26+).
 */
object ServiceStarter {
    @JvmStatic
    fun start(context: Context, intent: Intent) {
        // From API 26 the started service must call startForeground promptly, or the system stops
        // it.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
