package premium

/** Told when a dialog is dismissed or left empty, and builds the object it stands for. */
interface PremiumDialogHolder {
    fun onDismiss()
    fun onEmpty()
    /**
     * The return type is Any, so callers must cast to the type they expect.
     */
    fun construct(): Any
}
