package app.datastore

/** The read message, under the name the init flow uses. */
typealias StoreUpdate = ReadMessage
