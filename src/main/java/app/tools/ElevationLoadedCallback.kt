package app.tools

/** The elevation tool's host (MainActivity), told of every fifth elevation request. */
interface ElevationLoadedCallback : MapEventListener {
    /**
     * Extends the tools host interface, so a host must implement both.
     */
    fun updateMapStatus()
}
