package tools

/** MainActivity's name for the recorder of the running track (tracking/TrackRecorder.kt). */
typealias TrackRecorder = tracking.TrackRecorder
