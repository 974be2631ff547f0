package s5;

/** Priority of a transport event. */
public enum d_2 {
    /**
     * Ordinals run DEFAULT 0, VERY_LOW 1, HIGHEST 2, and anything keyed on ordinal depends on this
     * order.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
