package firestoreutil

/** Receives one value. */
fun interface ValueConsumer {
    /**
     * obj may be null; its type depends on the caller.
     */
    fun accept(obj: Any?)
}
