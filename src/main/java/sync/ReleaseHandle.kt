package sync

/** Something held that is given back by [release]. */
interface ReleaseHandle {
    fun release()
}
