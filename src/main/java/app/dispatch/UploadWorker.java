package app.dispatch;

import com.google.android.gms.internal.ads.dr1;

/** The uploader; it keeps the time of the last upload. */
public final class UploadWorker extends MeasurementComponent {
    public final dr1 lastUploadTime;

    public UploadWorker(MeasurementManager manager) {
        super(manager);
        // Built after super, so the manager has already counted this component.
        lastUploadTime = new dr1(manager.context, "last_upload", 0L);
    }
}
