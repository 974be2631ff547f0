package buffers

/** An in-memory byte buffer (Okio). */
typealias WriteBuffer = okio.Buffer
