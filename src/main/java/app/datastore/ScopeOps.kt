/*
 * Holds three shared two-argument functions chosen by kind. UNDELIVERED fails the acknowledgement
 * of an update message that never ran, CONTEXT_JOINER folds coroutine context elements into a
 * comma-separated string, and EQUALITY compares its two arguments with ==.
 */
package app.datastore

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ScopeOps(@JvmField val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val p = first as StoreMessage
                val th: Throwable? = second as Throwable?

                // An update that was never delivered fails its waiting caller.
                if (p is UpdateMessage) {
                    // Only update messages carry an acknowledgement to fail; other messages are
                    // ignored.
                    val throwableOrNull: Throwable =
                        th ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                    p.ack.completeExceptionally(throwableOrNull)
                }
                return Unit
            }

            1 -> {
                var acc: String = first as String
                val next: CoroutineContext.Element = second as CoroutineContext.Element

                // The first element starts the string, so joining A and then B gives "A, B" with
                // no leading comma.
                if (acc.isEmpty() == true) {
                    return next.toString()
                }

                return "$acc, $next"
            }

            else -> {
                return first == second
            }
        }
    }

    companion object {
        @JvmField
        val UNDELIVERED = ScopeOps(0)

        @JvmField
        val CONTEXT_JOINER = ScopeOps(1)

        @JvmField
        val EQUALITY = ScopeOps(2)
    }
}
