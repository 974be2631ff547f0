/*
 * Once a second, the loop reads the volatile download and callback, which other threads may set or
 * clear at any time, and asks MapDownloadChecker for the milliseconds left. While that value is
 * zero or more, the loop posts the HH:MM:SS text to the activity's timer view. When it drops below
 * zero, the loop stops itself and posts MainActivityRunnable(activity, 1) on the UI thread.
 * Clearing isRunning or interrupting the sleep ends the thread.
 */
package timer

import android.view.View
import app.ads2.MapDownloadChecker
import app.maps.ui.MainActivityRunnable
import app.maps.ui.MapClickListener
import com.sms.maps.models.DownloadMapLocal
import java.util.Locale

/**
 * Counts down the usage time of a catalog map once a second in MainActivity's timer view; when it
 * is over, MainActivityRunnable(1) closes the map and offers premium.
 */
class MapTimerThread : Thread() {
    @Volatile
    @JvmField
    var isRunning = true

    @Volatile
    @JvmField
    var download: DownloadMapLocal? = null

    @Volatile
    @JvmField
    var callback: MapClickListener? = null

    override fun run() {
        while (isRunning) {
            // Both fields are read once per pass so that a concurrent change cannot mix two
            // different values within one check.
            val current = download
            val activity = callback?.activity
            if (current != null && activity != null) {
                val remaining = MapDownloadChecker.getRemainingTime(current)
                if (remaining < 0L) {
                    isRunning = false
                    activity.runOnUiThread(MainActivityRunnable(activity, 1))
                    break
                }
                val seconds = remaining / 1000L
                // For example, 3,725,000 ms gives 3725 s, which prints as "01:02:05".
                val text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                activity.runOnUiThread {
                    // This runs later on the UI thread, so it checks isRunning again to keep a
                    // stopped timer from showing again.
                    if (isRunning) {
                        activity.timerView.visibility = View.VISIBLE
                        activity.timerView.text = text
                    }
                }
            }
            try {
                sleep(1000L)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}
