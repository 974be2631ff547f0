package transport

import remote.RequestHeaders

/** The transport side of a stream: once ready, the headers and path its request goes out with. */
class TransportState {
    /**
     * This lock guards headers, path and ready; streamReady does not take it itself.
     */
    @JvmField val lock = Any()
    @JvmField var headers: RequestHeaders? = null
    @JvmField var path: String? = null
    @JvmField var ready = false

    companion object {
        /** Records the request's headers and path and marks the stream ready; callers hold the state's lock. */
        @JvmStatic
        fun streamReady(state: TransportState, headers: RequestHeaders, path: String) {
            state.headers = headers
            state.path = path
            // ready is set last, after headers and path, so a reader holding the lock sees both.
            state.ready = true
        }
    }
}
