package transforms

import kotlinx.coroutines.flow.FlowCollector

/** The step a combined flow runs on each array of latest values, by kind. Kind 0: emits the array as is. */
class TransformBlock(@JvmField val kind: Int, @JvmField val owner: Any?) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        // The same array is emitted, not a copy; kind and owner are not read.
        collector.emit(values)
    }
}
