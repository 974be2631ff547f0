package app.datastore

import flowcore.SafeSink

/** The block of a flow builder: emits into the sink it is given. */
typealias ProducerBlock = suspend (SafeSink) -> Unit
