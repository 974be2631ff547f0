package y2;

import java.util.List;

/** Product-details query parameters: the products of the builder. */
public final class q_2 {
    public final List<p_2> a;

    public q_2(g9.d_2 builder) {
        // Shares the builder's list, so later changes to that list show here.
        this.a = builder.c;
    }
}
