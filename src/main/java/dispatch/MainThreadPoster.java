package dispatch;

import app.maps.delegate.ActionDispatcher;
import hosts.TaskHost;

/** Kind 3: hands the answer {@code value} to the decision handler of the owner's task host. */
public final class MainThreadPoster implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public MainThreadPoster(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // Only kind 3 acts. value must be a Boolean and owner an ActionDispatcher.
        if (kind == 3) {
            ((TaskHost) ((ActionDispatcher) owner).second).decision.accept((Boolean) value);
        }
    }
}
