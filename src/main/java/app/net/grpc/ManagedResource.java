package app.net.grpc;

import java.util.concurrent.TimeUnit;

/** A resource that can be released and waited for. */
public abstract class ManagedResource {
    /**
     * Only a time unit is passed, not an amount.
     */
    public abstract void await(TimeUnit timeUnit);

    public abstract void release();
}
