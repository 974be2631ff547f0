package loaders

import android.content.Context
import android.os.IBinder
import delegates.CreatorProxy
import errors.ServiceUnavailableException

/**
 * Finds the map renderer's creator in the host that provides the renderer (Google Play services)
 * and keeps it for later calls. The host serves one renderer; the preferred type reaches it later
 * through the creator's initialization call.
 */
object CreatorLoader {
    private const val CREATOR_CLASS = "com.google.android.gms.maps.internal.CreatorImpl"

    private var creator: CreatorProxy? = null

    /**
     * Synchronized so that two first calls cannot create two creators.
     */
    @Synchronized
    fun load(context: Context, rendererType: Int): CreatorProxy {
        // Once cached, later calls get the same creator whatever rendererType they pass.
        creator?.let { return it }
        val binder =
            try {
                // initialize is true, so the class's static initializers run before construction.
                Class.forName(CREATOR_CLASS, true, context.classLoader).getDeclaredConstructor().newInstance() as IBinder
            } catch (e: ReflectiveOperationException) {
                // 1: the host is missing.
                throw ServiceUnavailableException(1)
            }
        return CreatorProxy(binder, CreatorProxy.CREATOR).also { creator = it }
    }
}
