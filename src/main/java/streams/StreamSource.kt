package streams

/** Where a stream's events come from. */
interface StreamSource
