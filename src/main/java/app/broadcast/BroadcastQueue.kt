package app.broadcast

import android.content.Context
import app.maps.delegate.ItemPlaceBinding

/** In-process broadcasts waiting to be delivered on the main looper (TypedHandler kind 1). */
class BroadcastQueue(@JvmField val context: Context) {
    /**
     * Hold this lock for every read or change of pending.
     */
    @JvmField val lock = Any()
    @JvmField val pending = ArrayList<ItemPlaceBinding>()
}
