package futures;

import androidx.work.impl.utils.futures.SettableFuture;

/**
 * A result completed by hand, with a value or a failure (WorkManager's SettableFuture).
 */
public final class SettableResult {
    public final SettableFuture<Object> future = SettableFuture.create();

    public boolean set(Object value) {
        // Returns false when already set or failed; only the first completion counts.
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }
}
