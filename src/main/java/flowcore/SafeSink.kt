package flowcore

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector a flow builder's block emits into: values go on to [collector], only from the
 * coroutine that collects ([context]) and only until [release].
 */
class SafeSink(@JvmField val collector: FlowCollector<Any?>, @JvmField val context: CoroutineContext) : FlowCollector<Any?> {
    @Volatile
    private var released = false

    override suspend fun emit(value: Any?) {
        // Emitting after release fails at once instead of reaching a collection that has ended.
        check(!released) { "Flow emission after the collection ended" }
        // Compares Jobs, so an emit from a child coroutine or a switched context fails.
        check(currentCoroutineContext()[Job] === context[Job]) {
            "Flow invariant is violated: emission from another coroutine is detected."
        }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
