package snapshots

import java.util.concurrent.atomic.AtomicReference

/** Holds the latest Snapshot (or null). */
class SnapshotHolder {
    @JvmField
    val current = AtomicReference<Snapshot?>()
}
