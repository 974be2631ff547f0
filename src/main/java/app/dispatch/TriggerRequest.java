package app.dispatch;

import android.net.Uri;

/** A trigger registration: the address it was registered for. */
public final class TriggerRequest {
    /**
     * The only state, set once at construction.
     */
    public final Uri uri;

    public TriggerRequest(Uri uri) {
        this.uri = uri;
    }
}
