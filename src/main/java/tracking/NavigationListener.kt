package tracking

/** Asks the host to start location updates (source 0 runs the permission flow). */
interface NavigationListener {
    /**
     * source is an int code naming which caller asks for updates.
     */
    fun onStartLocationRequest(source: Int)
}
