package transport

/** A resource that is created on first use and closed when no longer shared. */
interface SharedResource {
    fun create(): Any

    /**
     * close receives the object that create returned, and may receive null.
     */
    fun close(o: Any?)
}
