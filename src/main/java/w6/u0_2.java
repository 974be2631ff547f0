package w6;

/** Consent manager: g tells whether a consent update is in progress, guarded by lock e. */
public final class u0_2 {
    public final Object e = new Object();
    /**
     * Read or write g only while holding e.
     */
    public boolean g;
}
