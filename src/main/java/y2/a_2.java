package y2;

/** Builder of purchase-query parameters; b is the product type ("inapp"). */
public final class a_2 {
    public String b;

    /**
     * The int argument is ignored; b stays null until a caller sets it.
     */
    public a_2(int unused) {
    }
}
