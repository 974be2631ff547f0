package app.datastore

class ReadScope(@JvmField val store: StoreState) : suspend (StoreState) -> Boolean {

    // Skips the state seen at start unless it already holds data or is final.
    override suspend fun invoke(current: StoreState): Boolean {
        // Compares by identity, so a new but equal state object counts as changed.
        return store !is DataState && store !is FinalState && current === store
    }
}
