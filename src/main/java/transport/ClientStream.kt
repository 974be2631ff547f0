package transport

/** A client call's stream: the method it calls, whether it is sent as GET, and its transport state. */
class ClientStream(@JvmField val method: Method, @JvmField val state: TransportState) {
    /**
     * This starts false, so GET is used only once something sets it.
     */
    @JvmField var useGet = false

    class Method(@JvmField val fullMethodName: String)
}
