package transport

import java.io.IOException

/** Reads [length] bytes of a [ByteSource] into a destination. */
interface ReadOperation {
    /**
     * destination is untyped, so each implementation decides what it writes into.
     */
    @Throws(IOException::class)
    fun read(buffer: ByteSource, length: Int, destination: Any?, offset: Int): Int
}
