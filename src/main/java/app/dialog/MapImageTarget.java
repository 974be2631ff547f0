/*
 * Receives an image loaded by Glide and passes it to the receiver it was built for: a
 * LocationAreaFragment gets a bitmap through overlayBitmap and updateOverlay, and a MapMoveView
 * gets the bitmap inside a drawable through updateGroundOverlay.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.target.ResourceTarget;
import com.sms.maps.views.move.MapMoveView;

public final class MapImageTarget extends ResourceTarget {

    public final Object target;
    // 0: bitmap for a LocationAreaFragment, 1: drawable for a MapMoveView
    public final int kind;

    public MapImageTarget(LocationAreaFragment target) {
        super();
        kind = 0;
        this.target = target;
    }

    /**
     * Unlike the fragment constructor, this passes a width and height to ResourceTarget.
     */
    public MapImageTarget(MapMoveView target, int width, int height) {
        super(width, height);
        kind = 1;
        this.target = target;
    }

    @Override
    public void onResourceReady(Object resource) {
        switch (kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) resource;
                LocationAreaFragment locationArea = (LocationAreaFragment) target;

                locationArea.overlayBitmap = bitmap;
                locationArea.updateOverlay();
                break;
            }

            // Any kind other than 0 lands here, and the cast expects a BitmapDrawable; a plain
            // Bitmap would throw ClassCastException.
            default: {
                Bitmap b = ((BitmapDrawable) resource).getBitmap();

                Log.d("TAG", "onResourceReady, b.w = " + b.getWidth() + ", b.h = " + b.getHeight());

                MapMoveView view = (MapMoveView) target;

                view.updateGroundOverlay(b);
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
