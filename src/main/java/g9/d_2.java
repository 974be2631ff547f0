package g9;

import java.util.List;
import y2.p_2;

/** Builder of product-details query parameters: the products c. */
public final class d_2 {
    public List<p_2> c;

    /**
     * The argument is ignored; c stays null until it is set.
     */
    public d_2(c_2 unused) {
    }
}
