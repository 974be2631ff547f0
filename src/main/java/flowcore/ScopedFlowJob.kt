package flowcore

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The scope a flow operator runs its block in, in the collecting coroutine's [context]; as the block's
 * completion it hands the block's result on to [continuation].
 */
class ScopedFlowJob(@JvmField val continuation: Continuation<Any?>, override val context: CoroutineContext) :
    CoroutineScope, Continuation<Any?> {
    /**
     * The block's scope is the collecting coroutine's context, so work launched in it uses that
     * Job.
     */
    override val coroutineContext: CoroutineContext
        get() = context

    override fun resumeWith(result: Result<Any?>) {
        // The result, value or failure, is handed on unchanged.
        continuation.resumeWith(result)
    }
}
