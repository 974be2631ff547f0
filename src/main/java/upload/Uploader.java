package upload;

import android.content.Context;

/** A storage network request, run with the app's context and the caller's auth token. */
public interface Uploader {
    /**
     * The token is passed on every call; the interface stores nothing.
     */
    void complete(Context context, String authToken);
}
