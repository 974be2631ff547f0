package app.mapmodel;

/** Holder of the ICircleDelegate binder constants the client reads. */
public final class CircleDelegateStub {
    /**
     * Not final, so it can be assigned at run time.
     */
    public static int marker;
}
