package app.ads2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.sms.maps.models.TutorialItem
import tracking.NavigationListener

/**
 * Tutorial controller: shows [items] one at a time through [listener] (or the [activity] when it
 * is a TutorialListener), skipping those already completed or hidden. A tap on the tutorial view
 * calls [next], which marks the shown item completed and moves on. When no item is left the
 * tutorial is hidden and, on the main screen ([activity] set), the location request starts.
 * [mode] tells which screen built the items (4 catalog, 5 new-map dialog).
 */
class MapLoader {
    @JvmField var listener: TutorialListener? = null
    @JvmField var activity: Activity? = null
    @JvmField var mode: Int = 0
    @JvmField var items: ArrayList<TutorialItem> = ArrayList()
    @JvmField var currentIndex: Int = -1
    @JvmField var permissionRequested: Boolean = false

    /**
     * An explicit listener wins over the activity; with neither set, show and hide calls are
     * dropped.
     */
    private val target: TutorialListener?
        get() = listener ?: activity as? TutorialListener

    /** Location permission (fine or coarse) held by the main screen. */
    fun isGranted(): Boolean {
        val host = activity ?: return false
        // 0 is PackageManager.PERMISSION_GRANTED; either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(host, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
            ContextCompat.checkSelfPermission(host, "android.permission.ACCESS_COARSE_LOCATION") == 0
    }

    fun start(root: View) = start(root.context)

    /** Shows the first item still to be seen (callers reset [currentIndex] to -1 first). */
    fun start(context: Context) = showFrom(context, currentIndex + 1)

    fun next(context: Context) {
        // currentIndex is -1 before any item was shown, so nothing is marked completed then.
        if (currentIndex in items.indices) {
            items[currentIndex].complete(context)
        }
        showFrom(context, currentIndex + 1)
    }

    /** Builds (empty: no tutorial texts exist for it) and starts the tutorial of a tool screen. */
    fun createTutorial(owner: TutorialListener, root: View) {
        listener = owner
        // A fresh empty list makes start go straight to the hide step.
        items = ArrayList()
        currentIndex = -1
        start(root)
    }

    private fun showFrom(context: Context, from: Int) {
        // Completed or hidden items are skipped without moving currentIndex.
        for (index in from until items.size) {
            val item = items[index]
            if (!item.isCompleted && item.isVisible) {
                currentIndex = index
                target?.showTutorial(item)
                return
            }
        }
        // Here currentIndex is still the last shown item, or -1 if none was shown; the location
        // request starts only when the activity is a NavigationListener.
        target?.onTutorialHide(currentIndex)
        (activity as? NavigationListener)?.onStartLocationRequest(0)
    }
}
