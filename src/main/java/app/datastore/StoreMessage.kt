package app.datastore

/** A message to the store's actor: a read or an update. */
sealed class StoreMessage : DataMessage()
