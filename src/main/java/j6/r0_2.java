package j6;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Binder proxy of a remote cancellation token's callbacks (TaggedHolder.onCanceled sends code 2). */
public final class r0_2 extends BinderProxy implements n_2 {
    public r0_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
