package adapters

/** The snapshot list of a field: MapListAdapter2 built with a SnapshotCallback. */
typealias FieldSnapshotsAdapter = app.maps.adapter.MapListAdapter2
