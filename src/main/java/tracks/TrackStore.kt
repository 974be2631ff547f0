package tracks

/** MainActivity's name for the saved-track repository. */
typealias TrackStore = TrackRepository
