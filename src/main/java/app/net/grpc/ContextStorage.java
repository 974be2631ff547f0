package app.net.grpc;

/** Where the current context of a thread is kept. */
public abstract class ContextStorage {
}
