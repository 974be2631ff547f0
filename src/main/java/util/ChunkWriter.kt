package util

/** Takes bytes in ranges. */
interface ChunkWriter {
    /**
     * This writes bytes[offset until offset + length], so the range must lie within bytes.
     */
    fun write(bytes: ByteArray, offset: Int, length: Int)
}
