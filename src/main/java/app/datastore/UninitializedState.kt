package app.datastore

/** The store has not read its file yet. */
object UninitializedState : StoreState()
