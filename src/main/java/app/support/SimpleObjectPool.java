package app.support;

/** A fixed-size pool of reusable objects. */
public final class SimpleObjectPool {
    private final Object[] pool;
    public final int kind;

    public SimpleObjectPool(int size, int kind) {
        // Every slot starts null; a negative size throws NegativeArraySizeException.
        this.pool = new Object[size];
        this.kind = kind;
    }
}
