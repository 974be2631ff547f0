package app.datastore

/** State of a single-file store: uninitialized, holding data, failed to read, or closed for good. */
sealed class StoreState
