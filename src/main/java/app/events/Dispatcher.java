package app.events;

/** Merged class; kind picks its behaviour (BgMapProvider only creates kinds 2 and 3). */
public final class Dispatcher {
    /**
     * Final, so an instance keeps one behaviour for its whole life.
     */
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }
}
