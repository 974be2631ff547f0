package com.google.firebase.storage

import java.util.concurrent.CopyOnWriteArrayList

/** A storage task that listeners are added to. */
open class h_2 {
    /**
     * Copy-on-write, so adding while others iterate is allowed; duplicates are kept.
     */
    @JvmField val listeners = CopyOnWriteArrayList<r_2>()

    fun a(listener: r_2) {
        listeners.add(listener)
    }
}
