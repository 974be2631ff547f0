package g9;

/** Marker argument of the {@link d_2} constructor. */
public final class c_2 {
    /**
     * Private, so no code outside this class can make an instance.
     */
    private c_2() {
    }
}
