package app.datastore;

/** Handles one message taken from the actor's queue. */
public interface MessageConsumer {
    /**
     * One call per counted message, taken in queue order.
     */
    void consume(Object message);
}
