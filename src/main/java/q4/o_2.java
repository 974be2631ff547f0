package q4;

/** Merged class; kind picks its behaviour (BgMapProvider only creates kind 16). */
public final class o_2 {
    public final int kind;

    public o_2(int kind) {
        // kind is fixed at construction, so an instance never switches behaviour.
        this.kind = kind;
    }
}
