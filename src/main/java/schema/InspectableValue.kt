package schema

/** A value that knows whether it is ready and its size. */
interface InspectableValue {
    fun isReady(): Boolean

    fun size(): Int
}
