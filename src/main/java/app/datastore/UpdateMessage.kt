package app.datastore

import kotlinx.coroutines.CompletableDeferred

/** Asks the store to replace its data by [transform] of it; [ack] gets the new data or the failure. */
class UpdateMessage(
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val ack: CompletableDeferred<Any?>
) : StoreMessage()
