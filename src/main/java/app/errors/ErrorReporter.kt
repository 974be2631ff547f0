package app.errors

import java.util.concurrent.atomic.AtomicReference

/** Stores the first failure of a worker so the owner can rethrow it later. */
object ErrorReporter {
    @JvmStatic
    fun report(error: AtomicReference<RuntimeException?>, e: RuntimeException) {
        // Only the first error is kept; later reports are dropped while one is stored.
        error.compareAndSet(null, e)
    }
}
