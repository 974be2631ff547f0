package app.mapmodel;

/** Holder of the IPolylineDelegate binder constants the client reads. */
public final class PolylineDelegateStub {
    /**
     * Static and not final: zero until something assigns it.
     */
    public static int marker;
}
