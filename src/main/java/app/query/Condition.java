package app.query;

/** A filter of a query. */
public abstract class Condition {
}
