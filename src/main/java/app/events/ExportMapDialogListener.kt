package app.events

/** Something a broadcast asks to refresh itself (MultiTypeReceiver kind 0). */
interface ExportMapDialogListener {
    /**
     * Implementations reload their own state; no data comes with the call.
     */
    fun refresh()
}
