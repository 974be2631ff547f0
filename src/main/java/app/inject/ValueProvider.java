package app.inject;

/** Provides a value on request. */
public interface ValueProvider {
    /**
     * The interface sets no rule on whether calls share one value.
     */
    Object get();
}
