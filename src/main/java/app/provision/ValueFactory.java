package app.provision;

/** Makes a value on request. */
public interface ValueFactory {
    /**
     * Called on each request for a value; nothing here says whether values are reused.
     */
    Object get();
}
