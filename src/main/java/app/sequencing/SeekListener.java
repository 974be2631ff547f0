package app.sequencing;

import app.maps.delegate.MapDelegateHolder;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Continuation that ends a chained task without failing. */
public final class SeekListener implements Continuation<Object, Object> {
    private final MapDelegateHolder owner;

    public SeekListener(MapDelegateHolder owner) {
        this.owner = owner;
    }

    /** The chain's tail ignores how the task ended, so a failure does not stop later tasks. */
    @Override
    public Object then(Task<Object> task) {
        // Returning null never reads the task's result, so its exception is not rethrown here.
        return null;
    }
}
