package schema

/** An entry that knows whether it is ready and its size. */
interface InspectableEntry {
    fun isReady(): Boolean

    fun size(): Int
}
