package i6;

import com.google.android.gms.common.api.Status;

/** A failed API call; b is its status. */
public class d_2 extends Exception {
    public final Status b;

    public d_2(Status status) {
        // For example, code 7 with message "timeout" gives "7: timeout".
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.b = status;
    }
}
