package events;

/** An action a dialog runs on its buttons: run (positive), onCancel (negative), onRedeem (neutral). */
public abstract class DeferredAction implements Runnable {
    /**
     * Empty by default, so the cancel and neutral buttons do nothing unless overridden.
     */
    public void onCancel() {
    }

    public void onRedeem() {
    }
}
