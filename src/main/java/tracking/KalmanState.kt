package tracking

/**
 * State of the location Kalman filter; a negative variance means not seeded yet.
 */
class KalmanState {
    var timestamp: Long = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var speed: Float = 0f
    /**
     * This starts at -1 so that a new state counts as not seeded.
     */
    var variance: Float = -1f
    var misses: Int = 0
}
