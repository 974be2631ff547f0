package app.renderer;

/** A CameraAnimationCallback under the name some callers use. */
public interface CameraCallback extends CameraAnimationCallback {
}
