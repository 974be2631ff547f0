package app.maps.delegate;

/** The context of one evaluation of the measurement rules: its current state. */
public final class EvalContext {
    /**
     * Null until an evaluation sets it.
     */
    public Object scope;
}
