package model

/** A path of segments, such as a collection path; equal when the segments are. */
class SavedStateOwner(@JvmField val segments: List<String>) {
    fun length(): Int = segments.size

    /**
     * This and popLast need at least one segment, and an empty path throws. popLast's path is a
     * view sharing this list.
     */
    fun getLastSegment(): String = segments[segments.size - 1]

    /** The path without its last segment. */
    fun popLast(): SavedStateOwner = SavedStateOwner(segments.subList(0, segments.size - 1))

    override fun equals(other: Any?): Boolean = other is SavedStateOwner && other.segments == segments

    override fun hashCode(): Int = segments.hashCode()
}
