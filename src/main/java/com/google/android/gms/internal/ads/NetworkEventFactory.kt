/*
 * Turns a connectivity broadcast into an immutable NetworkEvent by asking ConnectivityManager
 * about the active network at the moment create is called.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Builds a network event from a connectivity broadcast and the current network state. */
object NetworkEventFactory {
    class NetworkEvent(
        @JvmField val source: NetworkEventSource,
        @JvmField val action: String?,
        @JvmField val connected: Boolean,
        @JvmField val usable: Boolean,
    )

    @JvmStatic
    @Suppress("DEPRECATION")
    fun create(context: Context, intent: Intent?, source: NetworkEventSource, config: NetworkEventConfig): NetworkEvent {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val connected = manager?.activeNetworkInfo?.isConnected == true
        /**
         * The !! holds because connected can only be true when the manager was found; with
         * requireUnmetered set, a connected but metered network gives connected=true,
         * usable=false.
         */
        val usable = connected && !(config.requireUnmetered && manager!!.isActiveNetworkMetered)
        return NetworkEvent(source, intent?.action, connected, usable)
    }
}
