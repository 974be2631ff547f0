package tasks

/** Gives the value a finished piece of work produced. */
fun interface MapCallback {
    /**
     * May return null, so callers must handle a null completed value.
     */
    fun completedValue(): Any?
}
