package app.renderer;

import android.graphics.Bitmap;

/** Receives the map snapshot. */
public interface SnapshotReadyCallback {
    /**
     * bitmap is null when the renderer sends no image.
     */
    void onSnapshotReady(Bitmap bitmap);
}
