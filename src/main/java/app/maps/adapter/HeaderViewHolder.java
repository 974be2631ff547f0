/*
 * Holds the title text view of a section header row, taking its root layout and text view from the
 * MapTypeItemBinding that BgMapAdapter builds.
 */
package app.maps.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.delegate.MapTypeItemBinding;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public HeaderViewHolder(@NonNull MapTypeItemBinding binding) {
        super((ConstraintLayout) binding.root);
        this.title = (TextView) binding.view;
    }
}
