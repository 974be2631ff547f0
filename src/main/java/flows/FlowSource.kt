package flows

/** A cold flow of values (kotlinx.coroutines). */
typealias FlowSource = kotlinx.coroutines.flow.Flow<Any?>
