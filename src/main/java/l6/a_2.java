package l6;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Binder proxy of the telemetry logging service (TaggedHolder.c sends one request, one-way). */
public final class a_2 extends BinderProxy {
    public a_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
