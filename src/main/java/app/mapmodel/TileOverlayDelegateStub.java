package app.mapmodel;

/** Holder of the ITileOverlayDelegate binder constants the client reads. */
public final class TileOverlayDelegateStub {
    /**
     * Static and not final: zero until something assigns it.
     */
    public static int marker;
}
