package grpc

/** Result status of a remote call: a gRPC status code and its description. */
class Status(@JvmField val code: Int, @JvmField val description: String?)
