package app.datastore

/** Reading the file failed with [error]; a later read may retry. */
class ReadErrorState(@JvmField val error: Throwable) : StoreState()
