/*
 * A plain holder that wraps the given view and binds nothing to it.
 */
package app.maps.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    protected EmptyViewHolder() {
        super(null);
    }

    public EmptyViewHolder(android.view.View view) {
        super(view);
    }
}
