package com.google.android.gms.internal.ads

/** Receives the network events that MultiTypeReceiver kind 8 builds. */
interface EventDispatchCallback {
    /**
     * Typed as Any?, so a wrong object only fails where it is cast.
     */
    val eventSource: Any?
    val eventConfig: Any?
    fun dispatch(event: NetworkEventFactory.NetworkEvent)
}
