// Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services is not served): makes image handles for the renderer.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.os.Binder;

public final class BitmapDescriptorFactory {
    /** The image a descriptor stands for: a bitmap in memory or an image file the renderer reads. */
    public static final class Image extends Binder {
        public final Bitmap bitmap;
        public final String path;

        Image(Bitmap bitmap, String path) {
            this.bitmap = bitmap;
            this.path = path;
        }
    }

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(new Image(image, null));
    }

    /** The default marker pin in the given hue (0 to 360): a pin-sized bitmap of that colour. */
    public static BitmapDescriptor defaultMarker(float hue) {
        // A plain rectangle in this hue, unlike the pin-shaped Google Maps default.
        Bitmap pin = Bitmap.createBitmap(27, 43, Bitmap.Config.ARGB_8888);
        pin.eraseColor(android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f}));
        return fromBitmap(pin);
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        if (absolutePath == null) throw new NullPointerException("absolutePath must not be null");
        return new BitmapDescriptor(new Image(null, absolutePath));
    }
}
