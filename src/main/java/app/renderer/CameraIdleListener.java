package app.renderer;

/** Told when the camera has stopped moving. */
public interface CameraIdleListener {
    /**
     * Called for every idle transaction, whatever its code or data.
     */
    void onCameraIdle();
}
