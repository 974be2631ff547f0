/*
 * Exposes the six child views of a background-map row that BgMapAdapter fills and wires to clicks.
 * Each field, and the root passed to the superclass as a ConstraintLayout, is cast out of the m4_2
 * binding, so a binding holding another view type fails here with ClassCastException.
 */
package app.maps.adapter;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.m4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class MapViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumb;
    public final TextView title;
    public final TextView subtitle;
    public final TextView cacheButton;
    public final CheckBox checkBox;
    public final FrameLayout checkBoxPlaceholder;

    public MapViewHolder(@NonNull m4_2 binding) {
        super((ConstraintLayout) binding.b);
        title = (TextView) binding.i;
        subtitle = (TextView) binding.d;
        thumb = (ImageView) binding.h;
        checkBox = (CheckBox) binding.f;
        cacheButton = (TextView) binding.c;
        checkBoxPlaceholder = (FrameLayout) binding.g;
    }
}
