package stream

import okio.Buffer

/**
 * Source that reads until the underlying stream is exhausted and then reports completion once.
 */
class EndAwareSource protected constructor() : ForwardingSource(null) {

    @JvmField
    var exhausted = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        if (exhausted) return -1L

        // Reaching the end of the stream marks it exhausted and completes it once, so later reads
        // return -1 without touching the upstream source.
        val n = super.read(sink, byteCount)
        if (n == -1L) {
            exhausted = true
            complete()
            return -1L
        }
        return n
    }

    override fun close() {
        if (closed) return
        // When closed before the end, completion still runs once here, and a second close does
        // nothing.
        if (!exhausted) complete()
        closed = true
    }
}
