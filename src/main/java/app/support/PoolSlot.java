package app.support;

/** A slot of the solver's pools. */
public final class PoolSlot {
}
