package app.renderer;

/** Told when the camera has changed. */
public interface CameraChangeHandler {
    /**
     * Called for every change transaction, whatever its code or data.
     */
    void onCameraChange();
}
