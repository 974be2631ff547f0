package app.net.grpc;

import com.google.android.gms.internal.measurement.n4_2;

/** A call that is started with a callback and headers, asked for messages, sent messages, then finished or failed. */
public abstract class Call {
    public abstract void fail(String message, Throwable cause);

    public abstract void finish();

    public abstract void request(int count);

    public abstract void send(Object message);

    /**
     * Must come before request, send, finish or fail.
     */
    public abstract void start(n4_2 callback, NewMapDialogListener listener);
}
