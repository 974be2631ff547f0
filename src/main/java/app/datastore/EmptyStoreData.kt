package app.datastore

/** The state holding data, under the name the init flow uses. */
typealias EmptyStoreData = DataState
