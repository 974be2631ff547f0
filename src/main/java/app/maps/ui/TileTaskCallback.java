/*
 * Receives start, percentage progress and result notifications from MapTileTask.
 */
package app.maps.ui;

import android.graphics.Bitmap;

public interface TileTaskCallback {
    void onStart();
    void onProgress(double progress);
    void onResult(Bitmap result);
}
