package flows

/** The receiver of a flow's values (kotlinx.coroutines). */
typealias FlowSink = kotlinx.coroutines.flow.FlowCollector<Any?>
