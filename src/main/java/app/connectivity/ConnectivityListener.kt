package app.connectivity

/** Told when the network comes back, so paused requests start again. */
interface ConnectivityListener {
    /**
     * Gets no details about the network; the implementer picks the paused requests to restart.
     */
    fun restartRequests()
}
