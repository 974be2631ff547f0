package events

/** Hears how an HTTP exchange ends (net.solsalio.Exchange): each side finished or failed. */
interface EventListener {
    fun requestFinished(call: Any)
    /**
     * A side reports either finished or failed, and failures carry their IOException.
     */
    fun requestFailed(call: Any, e: java.io.IOException)
    fun responseFinished(call: Any)
    fun responseFailed(call: Any, e: java.io.IOException)
}
