package app.query;

/** An order-by of a query. */
public final class SortSpec {
    public final String fieldPath;
    /** 1 ascending, 2 descending. */
    public final int direction;

    /**
     * direction is not checked; a value other than 1 or 2 is kept as given.
     */
    public SortSpec(String fieldPath, int direction) {
        this.fieldPath = fieldPath;
        this.direction = direction;
    }
}
