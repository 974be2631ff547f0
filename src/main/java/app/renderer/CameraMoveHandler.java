package app.renderer;

/** Told while the camera moves. */
public interface CameraMoveHandler {
    /**
     * Called for every move transaction, whatever its code or data.
     */
    void onCameraMove();
}
