package app.datastore

/** Asks the store to (re)read its file; [lastState] is the state the reader saw. */
class ReadMessage(@JvmField val lastState: StoreState?) : StoreMessage()
