/*
 * Provides a flow source whose collect chooses one of three behaviors by kind. Kind 0 collects the
 * wrapped source through a FlowCollectorAdapter that unwraps store states. Kind 1 combines an
 * array of sources into the collector. Other kinds, including the ProducerBlock constructor's 2,
 * run a producer block against a SafeSink bound to the caller's coroutine context.
 */
package app.datastore

import flowcore.CombineBlock
import flowcore.SafeSink
import flowcore.ScopedFlowJob
import flows.FlowSink
import flows.FlowSource
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import transforms.TransformBlock

class SafeFlow : FlowSource {
    @JvmField
    val kind: Int

    @JvmField
    val block: Any?

    constructor(block: Any?, kind: Int) {
        this.kind = kind
        this.block = block
    }

    constructor(block: ProducerBlock) {
        this.kind = 2
        this.block = block
    }

    override suspend fun collect(collector: FlowSink) {
        when (kind) {
            0 -> {
                val adapter = FlowCollectorAdapter(collector, 0)
                (block as FlowSource).collect(adapter)
            }

            1 -> {
                val flows = block as Array<FlowSource>
                val arrayCollector = ArrayCollector(flows, 4)
                val transform = TransformBlock(0, null)
                val combineBlock = CombineBlock(null, arrayCollector, transform, collector, flows)
                // Runs the combining block in its own scope and waits for it to finish.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val scope = ScopedFlowJob(continuation, continuation.context)
                    com.bumptech.glide.c_2.V(scope, scope, combineBlock)
                }
            }

            else -> {
                val sink = SafeSink(collector, coroutineContext)
                // The sink is released in finally, so it is freed even when the producer throws or
                // is cancelled.
                try {
                    (block as suspend (SafeSink) -> Unit).invoke(sink)
                } finally {
                    sink.release()
                }
            }
        }
    }
}
