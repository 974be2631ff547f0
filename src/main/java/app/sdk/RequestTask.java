package app.sdk;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * One request to the sharing service run on a background thread; its answer (or the exception it
 * threw) goes to the callback on the main thread.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {

    public interface Callback {
        /** result is the request's answer, or the Exception that ended it. */
        void onCompleted(Object result);
    }

    private final Callable<?> request;
    private final Callback callback;

    public RequestTask(Callable<?> request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }

    /** Starts the request on the thread pool, so it may run while its starter waits for it. */
    public RequestTask executeAsync() {
        // THREAD_POOL_EXECUTOR runs tasks in parallel, unlike execute(), which runs them one after
        // another.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        return this;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            return request.call();
        } catch (Exception e) {
            // The exception becomes the result, so onCompleted must check whether it got an
            // Exception.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null callback drops the result, including an exception.
        if (callback != null) callback.onCompleted(result);
    }
}
