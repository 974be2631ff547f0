package app.renderer;

/** A CameraChangeHandler under the name some callers use. */
public interface OnCameraChangeListener extends CameraChangeHandler {
}
