package mb;

/** A point on the projected map plane. */
public final class a_2 {
    /**
     * a holds x and b holds y, as the constructor sets them.
     */
    public final double a;
    public final double b;

    public a_2(double x, double y) {
        this.a = x;
        this.b = y;
    }
}
