package app.index;

/** One field of an index. */
public final class IndexPart {
    public final String fieldPath;
    /** 1 ascending, 2 descending, 3 array-contains. */
    public final int kind;

    /**
     * kind is not checked against 1 to 3 here.
     */
    public IndexPart(String fieldPath, int kind) {
        this.fieldPath = fieldPath;
        this.kind = kind;
    }
}
