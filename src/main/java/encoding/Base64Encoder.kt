/*
 * Shares one standard java.util.Base64 encoder, with padding and no line breaks, as BASE64.
 */
package encoding

import java.util.Base64

/** Encodes bytes as Base64 text. */
class Base64Encoder private constructor(private val encoder: Base64.Encoder) {
    fun encode(bytes: ByteArray): String = encoder.encodeToString(bytes)

    companion object {
        @JvmField val BASE64 = Base64Encoder(Base64.getEncoder())
    }
}
