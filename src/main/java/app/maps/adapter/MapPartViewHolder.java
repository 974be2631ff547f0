/*
 * Holds the thumbnail, badge icon, title and card views of one map part row, looked up once so the
 * list adapter can recolor the card and fill the row on each bind.
 */
package app.maps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

public final class MapPartViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbImage;
    public final TextView titleText;
    public final CardView cardView;
    public final ImageView iconImage;

    /**
     * The casts fail with ClassCastException if an id is bound to a view of another type in the
     * layout.
     */
    public MapPartViewHolder(View view) {
        super(view);
        this.thumbImage = (ImageView) view.findViewById(R.id.map_part_item_thumb);
        this.iconImage = (ImageView) view.findViewById(R.id.map_part_item_icon);
        this.titleText = (TextView) view.findViewById(R.id.map_part_item_title);
        this.cardView = (CardView) view.findViewById(R.id.map_part_item_card);
    }
}
