package app.data;

import android.content.Context;

/** What the aim tool's SearchViewModel converts with: the context for the coordinate format setting. */
public final class SearchSource {
    /**
     * Held as passed in; the coordinate format setting is read through it.
     */
    public final Context context;

    public SearchSource(Context context) {
        this.context = context;
    }
}
