/*
 * Wraps one of three byte sinks behind OutputStream and picks behavior by kind. Kind 0 forwards
 * everything except close to a FileOutputStream, kind 1 sends bytes to a ChunkWriter, and kind 2
 * and any other kind write into a WriteBuffer. For kind 1, single-byte and whole-array writes both
 * funnel into the ranged write.
 */
package app.datastore

import buffers.WriteBuffer
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import util.ChunkWriter

class OutputAdapter : OutputStream {
    @JvmField
    var kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    constructor(target: FileOutputStream) : super() {
        this.kind = 0
        this.target = target
    }

    constructor(target: ChunkWriter) : this(target, 1)

    @Throws(IOException::class)
    override fun close() {
        // Kinds 0 and 2 leave the target open. For kind 1 and other kinds, the base close does
        // nothing to the target.
        when (kind) {
            0 -> return
            1 -> super.close()
            2 -> return
            else -> super.close()
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // Only a file target is really flushed. Kind 2 returns at once, and the others inherit
        // OutputStream's empty flush.
        when (kind) {
            0 -> (target as FileOutputStream).flush()
            1 -> super.flush()
            2 -> return
            else -> super.flush()
        }
    }

    override fun toString(): String {
        when (kind) {
            0 -> return "${super.toString()}"
            1 -> return "${super.toString()}"
            // Kind 2 describes itself through the buffer's own string form.
            2 -> return "${target as WriteBuffer}.outputStream()"
            else -> return "${super.toString()}"
        }
    }

    @Throws(IOException::class)
    override fun write(bytes: ByteArray) {
        when (kind) {
            0 -> (target as FileOutputStream).write(bytes)
            1 -> super.write(bytes)
            2 -> super.write(bytes)
            else -> super.write(bytes)
        }
    }

    @Throws(IOException::class)
    override fun write(value: Int) {
        val kind: Int
        val target: Any?
        kind = this.kind
        target = this.target
        when (kind) {
            0 -> (target as FileOutputStream).write(value)
            // The byte is wrapped in a one-element array so it reaches the chunk writer through
            // the ranged write. Only the low eight bits of value survive toByte.
            1 -> write(byteArrayOf(value.toByte()), 0, 1)
            2 -> ((target as WriteBuffer).writeByte(value))
            else -> ((target as WriteBuffer).writeByte(value))
        }
    }

    @Throws(IOException::class)
    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        val kind: Int
        val target: Any?
        kind = this.kind
        target = this.target
        when (kind) {
            0 -> (target as FileOutputStream).write(bytes, offset, length)
            1 -> (target as ChunkWriter).write(bytes, offset, length)
            2 -> ((target as WriteBuffer).write(bytes, offset, length))
            else -> ((target as WriteBuffer).write(bytes, offset, length))
        }
    }
}
