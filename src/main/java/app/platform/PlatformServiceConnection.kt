package app.platform

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

/** A bound platform service; the reply with replyWhat carries the data handed to onReply. */
class PlatformServiceConnection(
    @JvmField val context: Context,
    @JvmField val replyWhat: Int,
    private val callback: (Bundle?) -> Unit,
) : ServiceConnection {
    /**
     * Binding alone sends nothing to the callback; only a reply or a disconnect does.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    /**
     * A lost connection is reported as a null reply, so the callback must handle null data.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        onReply(null)
    }

    fun onReply(data: Bundle?) {
        callback(data)
    }
}
