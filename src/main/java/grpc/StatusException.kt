package grpc

/** A remote call that ended with a non-OK status. */
class StatusException(@JvmField val status: Status) : Exception(status.description)
