package transport

import java.io.IOException
import java.io.OutputStream

/** Bytes that can be read off in order. */
interface ByteSource {
    fun readUnsignedByte(): Int

    fun readBytes(dest: ByteArray, offset: Int, length: Int)

    /**
     * Only readBytesTo declares IOException, since it writes to a stream.
     */
    @Throws(IOException::class)
    fun readBytesTo(dest: OutputStream, length: Int)
}
