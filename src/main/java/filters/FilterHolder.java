package filters;

/** Something whose text representation lists its state. */
public interface FilterHolder {
    /**
     * Every object has one already; implementers override it to list their state.
     */
    String toString();
}
