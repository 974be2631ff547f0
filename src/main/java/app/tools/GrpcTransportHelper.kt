/*
 * Implements three interfaces by casting the untyped arguments they receive. b creates a
 * one-thread scheduled executor named from the "grpc-timer-%d" pattern and returns it wrapped, and
 * c shuts such an executor down. e moves bytes out of buf, and mode, fixed at construction and 8
 * by default, only changes e. The companion maps Java TLS protocol names to OkHttp TlsVersion
 * values.
 */
package app.tools

import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import md.t1_2
import md.u0_2
import od.h4_2
import od.k0_2
import od.k5_2
import od.q1_2
import okhttp3.TlsVersion

class GrpcTransportHelper(@JvmField var mode: Int) : t1_2, k0_2, k5_2 {

    constructor() : this(8)

    /**
     * The argument is ignored and mode becomes 8.
     */
    constructor(ignored: Any?) : this()

    override fun a(transport: Any): Boolean {
        val self = transport as u0_2
        return self.c0()
    }

    override fun b(): Any {
        val executor = Executors.newScheduledThreadPool(1, q1_2.d("grpc-timer-%d"))
        // Enable the remove-on-cancel policy where the executor supports it.
        try {
            // Looked up by reflection because setRemoveOnCancelPolicy exists on the concrete pool
            // class, not on ScheduledExecutorService.
            val method = executor.javaClass.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
            method.invoke(executor, true)
        } catch (e: NoSuchMethodException) {
            // the method is not available for the current runtime
        } catch (ex: RuntimeException) {
            // Runtime exceptions pass through unchanged, and checked ones are wrapped below.
            throw ex
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }

        // The wrapper hides the pool class, so callers cannot cast back and change its settings.
        return Executors.unconfigurableScheduledExecutorService(executor)
    }

    override fun c(transport: Any) {
        val timer = transport as ScheduledExecutorService
        // Expects an executor such as the one b returns; afterwards it accepts no new tasks.
        timer.shutdown()
    }

    override fun d(int: Any): Int {
        val transport = int as u0_2
        return transport.b0()
    }

    override fun e(buf: h4_2, readableBytes: Int, bytebufAsArrayPosition: Any?, callId: Int): Int {
        when (mode) {
            12 -> {
                // Discards the bytes instead of copying them
                buf.skipBytes(readableBytes)
                return 0
            }
            else -> {
                val bb = bytebufAsArrayPosition as ByteBuffer
                val oldLimit = bb.limit()
                // Set the Buffer's limit to just the data that should be copied.
                bb.limit(bb.position() + readableBytes)
                buf.r0(bb)
                bb.limit(oldLimit)
                return 0
            }
        }
    }

    companion object {
        /**
         * Any name outside the five listed throws IllegalArgumentException.
         */
        @JvmStatic
        fun tlsVersionFromJavaName(javaName: String): TlsVersion = when (javaName) {
            "SSLv3" -> TlsVersion.SSL_3_0
            "TLSv1" -> TlsVersion.TLS_1_0
            "TLSv1.1" -> TlsVersion.TLS_1_1
            "TLSv1.2" -> TlsVersion.TLS_1_2
            "TLSv1.3" -> TlsVersion.TLS_1_3
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }
    }
}
