package stream

import okio.Buffer
import okio.Source
import okio.Timeout

/** A source that hands reads on to [delegate]; [complete] releases the delegate once its stream is done. */
abstract class ForwardingSource(private val delegate: Source?) : Source {
    @JvmField
    protected var closed = false

    /**
     * With no delegate, reads report end of stream (-1) at once.
     */
    override fun read(sink: Buffer, byteCount: Long): Long = delegate?.read(sink, byteCount) ?: -1L

    /**
     * Timeout.NONE never times out.
     */
    override fun timeout(): Timeout = delegate?.timeout() ?: Timeout.NONE

    protected open fun complete() {
        delegate?.close()
    }
}
