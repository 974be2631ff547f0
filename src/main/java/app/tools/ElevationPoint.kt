package app.tools

/** One sample of the elevation profile: where it is and its height in metres. */
data class ElevationPoint(val latitude: Double, val longitude: Double, val elevation: Double)
