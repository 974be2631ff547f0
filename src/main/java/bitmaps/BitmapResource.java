package bitmaps;

import android.graphics.Bitmap;

import pools.BitmapPool;

/** A bitmap with the pool it returns to when recycled. */
public final class BitmapResource {
    public final Bitmap bitmap;
    /**
     * Kept with the bitmap so recycling can hand it back to this pool.
     */
    public final BitmapPool pool;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }
}
