package y2;

/**
 * Parameters of a purchase call: built from an {@link a_2} it is a purchase query of product
 * type b; built from (0, 0) it acknowledges the purchase whose token is set in c.
 */
public final class b_2 {
    public String b;
    public String c;

    public b_2(a_2 builder) {
        // Copies the type once, so later changes to the builder are not seen.
        this.b = builder.b;
    }

    public b_2(int unused, int unused2) {
    }
}
