package grpc

/** Unchecked form of StatusException. */
class StatusRuntimeException(@JvmField val status: Status) : RuntimeException(status.description)
