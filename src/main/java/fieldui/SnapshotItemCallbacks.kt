package fieldui

/** FieldSnapshotsFragment's name for the snapshot list's callbacks. */
typealias SnapshotItemCallbacks = app.mapcreate.SnapshotCallback
