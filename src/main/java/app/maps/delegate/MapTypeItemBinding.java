package app.maps.delegate;

import com.google.android.gms.internal.measurement.n_2;

/** Merged helper; kind 15 is the measurement script's evaluator. */
public final class MapTypeItemBinding {
    public final int kind;

    /**
     * The second argument is ignored.
     */
    public MapTypeItemBinding(int kind, int unused) {
        this.kind = kind;
    }

    /** Kind 29, the header row of a background map type (layout item_bg_map_type): root and title. */
    public android.view.View root;
    /** The screen that asked for a catalog search (set for search callbacks). */
    public android.app.Activity activity;
    public android.view.View view;

    /**
     * activity is not set here and stays null.
     */
    public MapTypeItemBinding(int kind, android.view.View root, android.view.View view) {
        this.kind = kind;
        this.root = root;
        this.view = view;
    }

    /** Kind 15, the evaluator: a control or function result is its own value in the given scope. */
    public n_2 evaluate(ItemHolderSource scope, n_2 value) {
        // Returns value unchanged; scope is not consulted.
        return value;
    }
}
