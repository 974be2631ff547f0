package transport

import com.google.common.util.concurrent.ThreadFactoryBuilder
import java.util.concurrent.ThreadFactory

/**
 * Helpers for thread factories; daemon threads never keep the JVM from exiting.
 */
object ThreadFactories {
    /** Daemon threads named by [format], e.g. "pool-%d". */
    @JvmStatic
    fun named(format: String): ThreadFactory = ThreadFactoryBuilder().setDaemon(true).setNameFormat(format).build()
}
