package app.net.grpc;

import com.google.android.gms.internal.ads.iz0;
import com.google.android.gms.internal.measurement.n4_2;

/**
 * A wrapper class that forwards every {@link Call} method to {@link #delegate()}.
 */
public abstract class DelegatingLogger extends Call {

    /**
     * Called on every forwarded method and must return a non-null Call each time.
     */
    public abstract Call delegate();

    @Override
    public void fail(String message, Throwable cause) {
        delegate().fail(message, cause);
    }

    @Override
    public void finish() {
        delegate().finish();
    }

    /**
     * request, send, describe and toString are final. fail, finish and start may be overridden to
     * act before delegating.
     */
    @Override
    public final void request(int i) {
        delegate().request(i);
    }

    @Override
    public final void send(Object obj) {
        delegate().send(obj);
    }

    @Override
    public void start(n4_2 callback, NewMapDialogListener listener) {
        delegate().start(callback, listener);
    }

    /**
     * Gets a string that describes the context for this instance.
     */
    public final String describe() {
        iz0 helper = com.bumptech.glide.e_2.S(this);
        helper.c(delegate(), "delegate");
        return helper.toString();
    }

    @Override
    public final String toString() {
        return describe();
    }
}
