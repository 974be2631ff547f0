package app.map.move;

/**
 * One step of an adjustment that repeats while its button is held.
 */
public interface AdjustCallback {
    /**
     * Called once on press and then again on each repeat while held.
     */
    void onAdjust();

    /** Called once when the button is let go. */
    default void onRelease() {
    }
}
