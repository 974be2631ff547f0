package app.routes

import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import okhttp3.Route

/**
 * Any mode other than 1 gives an unordered HashSet.
 */
class RouteDatabase(mode: Int) {

    // Mode 1 keeps the routes in insertion order
    @JvmField
    val failedRoutes: HashSet<Route> = if (mode != 1) HashSet() else LinkedHashSet()

    /**
     * Locks on this instance, as getFailedRoutes does, so the two exclude each other.
     */
    @Synchronized
    fun removeFailure(route: Route) {
        failedRoutes.remove(route)
    }

    fun getFailedRoutes(): Set<Route> {
        synchronized(this) {
            // Returns a read-only copy taken under the lock; later removals do not show
            // through it.
            return Collections.unmodifiableSet(LinkedHashSet(failedRoutes))
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: RouteDatabase? = null
    }
}
