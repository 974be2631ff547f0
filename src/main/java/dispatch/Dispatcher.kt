package dispatch

/** Takes back an item it handed out. */
fun interface Dispatcher {
    /**
     * Takes back only items it handed out; item may be null.
     */
    fun release(item: Any?)
}
