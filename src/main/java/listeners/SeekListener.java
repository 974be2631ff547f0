package listeners;

/** Keeps the activity a premium dialog is shown in. */
public final class SeekListener {
    public final Object activity;

    public SeekListener(Object activity) {
        this.activity = activity;
    }
}
