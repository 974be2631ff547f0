/*
 * Exposes a title text and an icon image taken from an ItemWrapper binding, rooted at that
 * binding's root view.
 */
package app.maps.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemWrapper;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final ImageView iconImage;

    /**
     * The casts throw ClassCastException if the binding's title or icon is not a TextView or
     * ImageView.
     */
    public SimpleViewHolder(ItemWrapper source) {
        super(source.getRoot());
        this.titleText = (TextView) source.title;
        this.iconImage = (ImageView) source.icon;
    }
}
