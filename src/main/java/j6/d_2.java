package j6;

/** Told the outcome of a connection attempt to a remote service. */
public interface d_2 {
    /**
     * Called on success and on failure alike; a c of 0 means success.
     */
    void b(h6.b_2 connectionResult);
}
