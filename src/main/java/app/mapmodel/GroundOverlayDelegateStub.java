package app.mapmodel;

/** Holder of the IGroundOverlayDelegate binder constants the client reads. */
public final class GroundOverlayDelegateStub {
    /**
     * Not final, so it can be assigned at run time.
     */
    public static int marker;
}
