package com.google.firebase.storage

/** Called to hand a listener to a task. */
interface v_2 {
    /**
     * t1 is passed as Any?, so any value or null may arrive.
     */
    fun c(t1: Any?, caller: r_2)
}
