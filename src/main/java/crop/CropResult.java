package crop;

import android.net.Uri;

/** The picture chosen for a point's image. */
public final class CropResult {
    public final Uri uri;

    public CropResult(Uri uri) {
        this.uri = uri;
    }
}
