package app.datastore

/** The store's scope ended with [error]; no more reads or writes. */
class FinalState(@JvmField val error: Throwable) : StoreState()
