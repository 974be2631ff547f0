/*
 * Listener for failed Play services tasks that checks whether each failure is an
 * ApiStatusException.
 */
package app.tools;

import com.google.android.gms.tasks.OnFailureListener;

import app.api.ApiStatusException;

public final class FailureHandler implements OnFailureListener {

    @Override
    public final void onFailure(Exception e) {
        boolean isApiException = e instanceof ApiStatusException;
    }
}
