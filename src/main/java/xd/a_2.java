package xd;

/** A provider of a value on demand. */
public interface a_2 {
    /**
     * Returns the value on each call; the type is Object, so callers cast it.
     */
    Object get();
}
