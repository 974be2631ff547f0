package flow

/** The receiver of a flow's values (kotlinx.coroutines). */
typealias Collector<T> = kotlinx.coroutines.flow.FlowCollector<T>
