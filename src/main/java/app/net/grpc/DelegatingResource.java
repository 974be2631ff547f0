/*
 * Forwards await and release to the delegate field of ForwardingResource and names that delegate
 * in toString.
 */
package app.net.grpc;

import app.net.forwarding.ForwardingResource;
import com.google.android.gms.internal.ads.iz0;

import java.util.concurrent.TimeUnit;

/**
 * A base class that forwards calls to the delegate of a {@link ForwardingResource}.
 */
public abstract class DelegatingResource extends ManagedResource {

    /**
     * Each method casts this to ForwardingResource, so a subclass of any other type fails with
     * ClassCastException.
     */
    @Override
    public final void await(TimeUnit timeUnit) {
        ((ForwardingResource) this).delegate.await(timeUnit);
    }

    @Override
    public final void release() {
        ((ForwardingResource) this).delegate.release();
    }

    @Override
    public final String toString() {
        iz0 helper = com.bumptech.glide.e_2.S(this);
        helper.c(((ForwardingResource) this).delegate, "delegate");
        return helper.toString();
    }
}
