/*
 * Handles store messages. A read triggers initialization when the state is uninitialized, or when
 * it is a read error that is the same instance the message saw. A read does nothing for data and
 * throws in a final state. An update goes to the store's update handler.
 */
package app.datastore

class StateReader(@JvmField val store: FileStore) : suspend (StoreMessage) -> Unit {

    override suspend fun invoke(message: StoreMessage) {
        if (message is ReadMessage) {
            val data = store.stateFlow.value
            if (data !is DataState) {
                if (data is ReadErrorState) {
                    // Retry only if the failed read is the one this message saw.
                    if (data === message.lastState) {
                        store.initialize()
                    }
                } else if (data == UninitializedState) {
                    store.initialize()
                } else if (data is FinalState) {
                    throw IllegalStateException("Can't read in final state.")
                }
            }
        } else if (message is UpdateMessage) {
            store.handleUpdate(message)
        }
    }
}
