package remote

/** The headers a request is sent with. */
class RequestHeaders
