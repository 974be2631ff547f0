package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sms.maps.R;

import binding.ItemWrapper;

/**
 * A row with a preview picture and a title (layout fragment_selection_map), or the add row of a
 * list (layout item_plus, made by inflate), which has neither.
 */
public final class PreviewTitleBinding extends ItemWrapper {
    public final int kind;

    public PreviewTitleBinding(LinearLayout root, ImageView preview, TextView title, int kind) {
        super(root, title, preview);
        this.kind = kind;
    }

    /**
     * The add row has no title or preview, so both are null and kind is 0.
     */
    private PreviewTitleBinding(View root) {
        super(root, null, null);
        this.kind = 0;
    }

    public static PreviewTitleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the row gets the parent's layout params but is not added to it
        // here.
        return new PreviewTitleBinding(inflater.inflate(R.layout.item_plus, parent, false));
    }
}
