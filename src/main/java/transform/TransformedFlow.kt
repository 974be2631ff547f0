package transform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

/** A flow derived from [upstream] by kind. Kind 1: drops the leading values for which [predicate] holds. */
class TransformedFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val predicate: suspend (Nothing) -> Boolean,
    @JvmField val kind: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        upstream.dropWhile(predicate as suspend (Any?) -> Boolean).collect(collector)
    }
}
