package app.datastore

/** The store holds [value], the data last read or written. */
class DataState(@JvmField val value: Any?) : StoreState()
