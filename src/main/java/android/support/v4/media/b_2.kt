package android.support.v4.media

import events.StreamListener

/** Merged holder of the listener that stream events are handed on to. */
class b_2(private val listener: StreamListener) {
    /**
     * Always returns the listener given to the constructor.
     */
    fun c(): StreamListener = listener
}
