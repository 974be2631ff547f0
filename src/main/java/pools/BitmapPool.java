package pools;

/** Bitmaps kept for reuse. */
public interface BitmapPool {
}
