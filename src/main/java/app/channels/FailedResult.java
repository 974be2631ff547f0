package app.channels;

/** Result of trySend when the channel has no room for the element. */
public final class FailedResult {
}
