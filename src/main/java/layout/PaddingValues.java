package layout;

/** A view's own padding (start/end relative to the layout direction), before insets are added. */
public final class PaddingValues {
    /**
     * start is the left side in left-to-right layouts and the right side in right-to-left ones.
     */
    public final int start;
    public final int top;
    public final int end;
    public final int bottom;

    public PaddingValues(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
