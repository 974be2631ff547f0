/*
 * Adapts a sink according to kind. Kind 0 unwraps store states: it forwards only a data state's
 * value and throws the error held by a read-error or final state. Any other kind writes each
 * emitted snapshot into the holder's current reference instead of forwarding it.
 */
package app.datastore

import flows.FlowSink
import snapshots.Snapshot
import snapshots.SnapshotHolder

class FlowCollectorAdapter(@JvmField val collector: Any?, @JvmField val kind: Int) : FlowSink {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = collector as FlowSink
                val data = value as StoreState
                // Error states throw here, so the when below only ever sees data, uninitialized or
                // unrecognised states.
                if (data is ReadErrorState) throw data.error
                if (data is FinalState) throw data.error
                when (data) {
                    is DataState -> {
                        downstream.emit(data.value)
                    }

                    is UninitializedState -> {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }

                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }

            else -> {
                (collector as SnapshotHolder).current.set(value as Snapshot?)
            }
        }
    }
}
