package app.crash

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Guards a task's callbacks: after one of them has thrown, the same object does nothing more.
 */
object CrashGuard {
    /**
     * Weak keys let guarded objects be garbage collected; the synchronized wrapper lets any thread
     * report or check.
     */
    private val disabled = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun isDisabled(owner: Any): Boolean = disabled[owner] == true

    @JvmStatic
    fun report(owner: Any, error: Throwable) {
        Log.e("CrashGuard", "${owner.javaClass.name} failed", error)
        disabled[owner] = true
    }
}
