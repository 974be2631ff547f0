package streams

/** An event of a stream. */
class StreamEvent
