package com.google.android.gms.internal.ads

/** Run when its broadcast arrives (MultiTypeReceiver kind 5). */
interface SessionTrigger {
    /**
     * Takes no arguments, so nothing from the broadcast is passed on.
     */
    fun trigger()
}
