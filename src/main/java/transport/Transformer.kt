package transport

/** Turns one value into another (e.g. a report into the bytes sent). */
fun interface Transformer {
    /**
     * Input and output may be null, and their types are not checked.
     */
    fun apply(t: Any?): Any?
}
