package clients;

import android.content.Context;

/** A client bound to an application context and its options. */
public final class ClientWrapper {
    public final Context context;
    public final ClientOptions options;

    /**
     * Stores the context as given; no application context is taken.
     */
    public ClientWrapper(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }
}
