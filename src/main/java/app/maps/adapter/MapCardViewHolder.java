/*
 * Looks up a map card's thumbnail, title and card view by id once, when the holder is made, so
 * binding code reuses them; findViewById gives null for ids absent from the layout.
 */
package app.maps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

public final class MapCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumb;
    public final TextView title;
    public final CardView card;

    public MapCardViewHolder(@NonNull View itemView) {
        super(itemView);
        thumb = itemView.findViewById(R.id.map_item_thumb);
        title = itemView.findViewById(R.id.map_item_title);
        card = itemView.findViewById(R.id.map_item_card);
    }
}
