package futures

import java.util.concurrent.CompletableFuture

/** What a completer sets its result through; the fields are cleared once the future is done. */
class CompleterState {
    /** A future that is completed by hand; each setter says whether it completed it. */
    class ResolvableFuture : CompletableFuture<Any?>() {
        /**
         * Returns false when the future was already done; only the first result counts.
         */
        fun set(value: Any?): Boolean = complete(value)
        /**
         * Returns false when the future was already done, just like set.
         */
        fun setException(e: Throwable): Boolean = completeExceptionally(e)
    }

    class CompleterFuture(@JvmField val delegate: ResolvableFuture)

    @JvmField var tag: Any? = null
    @JvmField var future: CompleterFuture? = null
    @JvmField var cancellationFuture: Any? = null
    @JvmField var attemptedSetting = false
}
