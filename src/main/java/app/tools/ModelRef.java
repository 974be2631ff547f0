/*
 * Model listener that keeps a reference to its owning elevation fragment.
 */
package app.tools;

import app.model.ModelListener;

public final class ModelRef implements ModelListener {
    public final ElevationFragment owner;

    public ModelRef(ElevationFragment fragment) {
        this.owner = fragment;
    }
}
