/*
 * Caches the preview image, three text views and menu button of one inflated grid cell, so binding
 * code reads fields instead of searching the view tree on every bind.
 */
package app.maps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

public final class ItemGridViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView previewImage;
    public final TextView nameText;
    public final TextView descriptionText;
    public final TextView infoText;
    public final View menuButton;

    /**
     * Each lookup returns null when the layout lacks that id, so the view passed in must come from
     * a layout that holds all five ids.
     */
    public ItemGridViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.previewImage = rootView.findViewById(R.id.item_preview);
        this.nameText = rootView.findViewById(R.id.item_name);
        this.descriptionText = rootView.findViewById(R.id.item_description);
        this.infoText = rootView.findViewById(R.id.item_info);
        this.menuButton = rootView.findViewById(R.id.item_menu);
    }
}
