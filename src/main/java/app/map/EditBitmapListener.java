package app.map;

/**
 * A screen that follows the picture edit view (the EditBitmapActivity shows or hides its corner
 * hint while a corner is dragged).
 */
public interface EditBitmapListener {
}
