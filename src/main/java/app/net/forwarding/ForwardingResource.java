package app.net.forwarding;

import app.net.grpc.DelegatingResource;
import app.net.grpc.ManagedResource;

/** A resource that hands every call on to {@link #delegate}. */
public class ForwardingResource extends DelegatingResource {
    public final ManagedResource delegate;

    public ForwardingResource(ManagedResource delegate) {
        // Stored as given; no null check is made.
        this.delegate = delegate;
    }
}
