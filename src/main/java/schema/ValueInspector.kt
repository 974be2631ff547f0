package schema

/** Tells whether a value is ready and how big it is. */
interface ValueInspector {
    fun isReady(o: Any?): Boolean

    fun sizeOf(o: Any?): Int
}
