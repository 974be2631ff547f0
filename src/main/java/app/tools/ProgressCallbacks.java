/*
 * Camera callback that clears the owner's refreshPending flag whether the camera operation
 * finishes or is cancelled, so neither outcome leaves the flag set.
 */
package app.tools;

import app.renderer.CameraCallback;

public final class ProgressCallbacks implements CameraCallback {

    public final AddMapPointFragment owner;

    public ProgressCallbacks(AddMapPointFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onFinished() {
        this.owner.refreshPending.set(false);
    }

    @Override
    public final void onCancelled() {
        this.owner.refreshPending.set(false);
    }
}
