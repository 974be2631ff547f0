package app.mapcreate

/** What a field's snapshot list (MapListAdapter2, snapshot kind) reports to: FieldSnapshotsFragment. */
interface SnapshotCallback
