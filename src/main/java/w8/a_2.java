package w8;

/** An analytics connector. */
public interface a_2 {
}
