// Stand-in for Google Play services tasks: CancellationTokenSource.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    /** No token of this source is handed out, so no task waits on it and there is nothing to tell. */
    public void cancel() {
    }
}
