/*
 * View holder for a recycler view that keeps a place item binding, whose root must be a
 * LinearLayout.
 */
package app.tools;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.maps.delegate.ItemPlaceBinding;

public final class AreaViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;
    public final ItemPlaceBinding binding;

    public AreaViewHolder(ItemPlaceBinding itemPlaceBinding) {
        // The cast throws a ClassCastException if the binding root is any other kind of view.
        super((LinearLayout) itemPlaceBinding.root);
        this.binding = itemPlaceBinding;
    }
}
