package y2;

/** A product to query: id a and product type b, taken from its builder. */
public final class p_2 {
    public final String a;
    public final String b;

    public p_2(t2.e_2 builder) {
        // Both fields are copied once; later builder changes are not seen.
        this.a = builder.c;
        this.b = builder.d;
    }
}
