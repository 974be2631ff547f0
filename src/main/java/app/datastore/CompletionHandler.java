package app.datastore;

/** Called once when the actor's scope ends. */
public interface CompletionHandler {
    /**
     * ActorCompletionCallback always passes null as the cause.
     */
    void onComplete(Throwable cause);
}
