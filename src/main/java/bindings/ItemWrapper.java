package bindings;

import android.view.View;

/** A view binding built from its views; kind 16 is fragment_help_writing_track (no-internet label, web view). */
public final class ItemWrapper {
    public final View root;
    public final View noInternet;
    public final View webView;
    /**
     * Tells which layout the views came from; the view fields belong to that layout.
     */
    public final int kind;

    public ItemWrapper(View root, View noInternet, View webView, int kind) {
        this.root = root;
        this.noInternet = noInternet;
        this.webView = webView;
        this.kind = kind;
    }
}
