package flowcore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines [flows]: each time one of them emits (once all have emitted), [transform] gets [collector]
 * and the latest values of all flows, in flow order. [arrayFactory] makes the arrays of latest values.
 */
class CombineBlock(
    @JvmField val owner: Any?,
    @JvmField val arrayFactory: () -> Array<Any?>,
    @JvmField val transform: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit,
    @JvmField val collector: FlowCollector<Any?>,
    @JvmField val flows: Array<out Flow<Any?>>
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        // Copies the latest values into an array from arrayFactory, so transform always gets that
        // factory's array type.
        combine(flows.asList()) { latest -> arrayFactory().also { latest.copyInto(it) } }
            .collect { transform(collector, it) }
    }
}
