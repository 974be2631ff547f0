/*
 * Combines several small transport and schema roles in one class, whose behaviour is picked by the
 * variant number the constructors set: 10 with no argument, 11 when any argument is passed.
 * Readiness and size checks cast their argument according to variant. read copies from a
 * ByteSource in one of three ways, and create and close manage a cached thread pool. The companion
 * parses protocol names and HTTP status lines into okhttp types, and starts a service while
 * catching IllegalStateException.
 */
package elrarix

import android.content.Context
import android.content.Intent

import okhttp3.internal.http.StatusLine as HttpStatusLine

import java.io.IOException
import java.io.OutputStream
import java.net.ProtocolException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.Protocol as HttpProtocol

import schema.InspectableEntry
import schema.InspectableValue
import schema.ValueInspector

import transport.ByteSource
import transport.DefaultPortProvider
import transport.ReadOperation
import transport.SharedResource
import transport.ThreadFactories
import transport.TransportComponent

class TransportHelper(@JvmField var variant: Int) : ValueInspector, DefaultPortProvider, TransportComponent, SharedResource, ReadOperation {

    constructor(o: Any?) : this(11)

    constructor() : this(10)

    override fun isReady(o: Any?): Boolean {
        return when (variant) {
            // Variant 10 treats the argument as an InspectableValue and every other variant as an
            // InspectableEntry, so an argument of the wrong type throws ClassCastException.
            10 -> (o as InspectableValue).isReady()
            else -> (o as InspectableEntry).isReady()
        }
    }

    override fun create(): Any = createExecutor()

    override fun close(o: Any?) {
        (o as ExecutorService).shutdown()
    }

    override fun sizeOf(o: Any?): Int {
        return when (variant) {
            10 -> (o as InspectableValue).size()
            else -> (o as InspectableEntry).size()
        }
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteSource, length: Int, destination: Any?, offset: Int): Int {
        return when (variant) {
            // Variant 12 returns one unsigned byte and ignores length and offset. Variant 13 fills
            // the array and returns the offset after the copied bytes, e.g. offset 4 and length 10
            // give 14. Other variants stream length bytes to an OutputStream and return 0.
            12 -> {
                destination as Void?
                buffer.readUnsignedByte()
            }
            13 -> {
                buffer.readBytes(destination as ByteArray, offset, length)
                offset + length
            }
            else -> {
                buffer.readBytesTo(destination as OutputStream, length)
                0
            }
        }
    }

    fun createExecutor(): ExecutorService {
        return when (variant) {
            // Both pools create threads on demand and reuse idle ones; only the thread name
            // pattern differs.
            15 -> Executors.newCachedThreadPool(ThreadFactories.named("grpc-default-executor-%d"))
            else -> Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
        }
    }

    override fun defaultPort(): Int = 443

    override fun toString(): String {
        return when (variant) {
            9 -> "service config is unused"
            15 -> "grpc-default-executor"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocolString: String): HttpProtocol {
            // Matching is exact and case-sensitive; any other string throws IOException.
            return when (protocolString) {
                "http/1.0" -> HttpProtocol.HTTP_1_0
                "http/1.1" -> HttpProtocol.HTTP_1_1
                "h2_prior_knowledge" -> HttpProtocol.H2_PRIOR_KNOWLEDGE
                "h2" -> HttpProtocol.HTTP_2
                "spdy/3.1" -> HttpProtocol.SPDY_3
                "quic" -> HttpProtocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocolString")
            }
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): HttpStatusLine {
            val codeStart: Int
            var protocol = HttpProtocol.HTTP_1_0

            // For HTTP/1.x the code starts at index 9. In "HTTP/1.1 200 OK", index 7 holds the
            // minor version 1, giving HTTP_1_1, index 8 is the space, and 200 is read from index 9
            // up to 12.
            if (statusLine.startsWith("HTTP/1.")) {
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                val httpMinorVersion = statusLine[7] - '0'
                codeStart = 9
                if (httpMinorVersion != 0) {
                    if (httpMinorVersion != 1) {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    protocol = HttpProtocol.HTTP_1_1
                }
            } else {
                // Lines starting with ICY keep HTTP_1_0 and read the code from index 4, as in "ICY
                // 200 OK".
                if (!statusLine.startsWith("ICY ")) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                codeStart = 4
            }

            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val code = try {
                statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // A message needs a space after the code: "HTTP/1.1 200 OK" gives OK, "HTTP/1.1 200"
            // gives an empty message, and "HTTP/1.1 200x" throws.
            val message = if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                statusLine.substring(codeStart + 4)
            } else {
                ""
            }

            return HttpStatusLine(protocol, code, message)
        }

        @JvmStatic
        fun startServiceSafely(context: Context, service: Intent?) {
            // Starting a service can throw IllegalStateException; it is caught here, so the call
            // returns normally.
            try {
                context.startService(service)
            } catch (e: IllegalStateException) {
                e.javaClass.name == "android.app.BackgroundServiceStartNotAllowedException"
            }
        }
    }
}
