// Stand-in for Google Play services tasks: CancellationTokenSource.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final Token token = new Token();

    public CancellationToken getToken() {
        return token;
    }

    /** Marks the token cancelled and tells every registered listener once. */
    public void cancel() {
        List<OnTokenCanceledListener> toCall;
        synchronized (token) {
            if (token.canceled) {
                return;
            }
            token.canceled = true;
            toCall = new ArrayList<>(token.listeners);
            token.listeners.clear();
        }
        for (OnTokenCanceledListener l : toCall) {
            l.onCanceled();
        }
    }

    private static final class Token extends CancellationToken {
        boolean canceled;
        final List<OnTokenCanceledListener> listeners = new ArrayList<>();

        @Override
        public synchronized boolean isCancellationRequested() {
            return canceled;
        }

        @Override
        public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
            boolean now;
            synchronized (this) {
                now = canceled;
                if (!now) {
                    listeners.add(listener);
                }
            }
            if (now) {
                listener.onCanceled();
            }
            return this;
        }
    }
}
