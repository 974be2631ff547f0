/*
 * Caches the views of one inflated item row: the preview image, name, description and info texts,
 * a menu button, and a source label. Lookups happen once in the constructor, so later binds only
 * touch fields.
 */
package app.maps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView previewImage;
    public final TextView nameText;
    public final TextView descriptionText;
    public final TextView infoText;
    public final View menuButton;
    public final TextView sourceText;

    public ItemViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.previewImage = rootView.findViewById(R.id.item_preview);
        this.nameText = rootView.findViewById(R.id.item_name);
        this.descriptionText = rootView.findViewById(R.id.item_description);
        this.infoText = rootView.findViewById(R.id.item_info);
        this.menuButton = rootView.findViewById(R.id.item_menu);
        // The source label is the one lookup beyond the five plain item ids, so this holder needs
        // a layout that also defines item_source.
        this.sourceText = rootView.findViewById(R.id.item_source);
    }
}
