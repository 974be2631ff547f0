package tracking

/** Actions on the track being recorded: save it under a name, or drop it. */
interface TrackActionListener {
    /**
     * The name and the extension are passed as separate strings.
     */
    fun exportTrack(fileName: String, extension: String)
    fun onCancel()
}
