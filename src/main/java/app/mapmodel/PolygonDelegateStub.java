package app.mapmodel;

/** Holder of the IPolygonDelegate binder constants the client reads. */
public final class PolygonDelegateStub {
    /**
     * Static and not final: zero until something assigns it.
     */
    public static int marker;
}
