package app.broadcast

import android.content.BroadcastReceiver

/** A registered local receiver; a dead one is skipped by pending deliveries. */
class BroadcastEntry(@JvmField val receiver: BroadcastReceiver) {
    /**
     * Volatile, so a flag set on one thread is seen by deliveries running on the main looper.
     */
    @Volatile
    @JvmField
    var dead = false
}
