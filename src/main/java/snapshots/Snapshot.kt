package snapshots

/** A captured state; held by SnapshotHolder. */
class Snapshot
