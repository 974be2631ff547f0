/*
 * Wraps a generated point binding in a RecyclerView holder, keeping its icon and two text views as
 * public fields so binding code can fill them without looking them up again.
 */
package app.maps.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MapPointBinding;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconImage;
    public final TextView primaryText;
    public final TextView secondaryText;

    /**
     * The super call has to run first, so the root is resolved through a static helper before the
     * fields are copied from the binding.
     */
    public DetailViewHolder(MapPointBinding source) {
        super(layoutOf(source));
        this.primaryText = source.primaryText;
        this.secondaryText = source.secondaryText;
        this.iconImage = source.iconImage;
    }

    /**
     * Both branches return rootView, so whatever source.type holds, the holder is rooted at the
     * binding's root layout.
     */
    private static ConstraintLayout layoutOf(MapPointBinding source) {
        switch (source.type) {
            case 14: {
                return source.rootView;
            }
            default: {
                return source.rootView;
            }
        }
    }

}
