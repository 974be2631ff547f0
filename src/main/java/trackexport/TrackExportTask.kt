package trackexport

/** Saves the recorded track and its points: MapAsyncTask mode 2. */
typealias TrackExportTask = app.track.MapAsyncTask
