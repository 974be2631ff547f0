package app.dispatch;

/** The screen now shown: its instance id, name and class. */
public final class ScreenViewEvent {
    /**
     * Matches sendCurrentScreen's first three arguments, in the same order.
     */
    public final long instanceId;
    public final String screenName;
    public final String screenClass;

    public ScreenViewEvent(long instanceId, String screenName, String screenClass) {
        this.instanceId = instanceId;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
