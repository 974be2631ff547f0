package app.renderer;

/** Told when a camera animation ends or is cancelled. */
public interface CameraAnimationCallback {
    void onFinished();

    /**
     * Any transaction code other than 1 ends up here, per CameraAnimationCallbackStub.
     */
    void onCancelled();
}
