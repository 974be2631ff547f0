package f7;

/** Where a consent setting came from; b is its character in the coded form. */
public enum h_2 {
    UNSET('-'),
    API('a'),
    MANIFEST('m'),
    INITIALIZATION('i');

    /**
     * Each source has its own character, so the coded form maps back to one source.
     */
    public final char b;

    h_2(char b) {
        this.b = b;
    }
}
