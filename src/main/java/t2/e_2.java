package t2;

/** Builder of a product to query: id c and product type d. */
public final class e_2 {
    public String c;
    public String d;

    /**
     * The argument is not kept; c and d start as null.
     */
    public e_2(Object unused) {
    }
}
