package x5;

/** A provider of one built value (TaggedHolder.get builds the scheduler config). */
public interface b_2 {
    /**
     * Returns Object, so callers cast to the built type.
     */
    Object get();
}
