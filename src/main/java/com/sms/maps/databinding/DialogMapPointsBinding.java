/*
 * Keeps direct references to the views of the map points dialog, so callers do not have to look
 * each one up. inflate builds the layout and passes its top view to the private constructor, which
 * finds every child once by id. getRoot then returns that same top view.
 */
package com.sms.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

/** View binding of dialog_map_points.xml (the points of a map). */
public final class DialogMapPointsBinding {
    public final LinearLayout root;
    public final View titleView;
    public final TextView mapTitle;
    public final TextView mapPointsSubtitle;
    public final ImageView mapPointsMenuBtn;
    public final RecyclerView list;
    public final LinearLayout mapPointsEmptyLayout;
    public final TextView addMapPoint;
    public final TextView importMapPoints;

    /**
     * Each lookup searches below root. An id that is missing from the layout leaves its field null
     * instead of throwing.
     */
    private DialogMapPointsBinding(LinearLayout root) {
        this.root = root;
        titleView = root.findViewById(R.id.title_view);
        mapTitle = root.findViewById(R.id.map_title);
        mapPointsSubtitle = root.findViewById(R.id.map_points_subtitle);
        mapPointsMenuBtn = root.findViewById(R.id.map_points_menu_btn);
        list = root.findViewById(R.id.list);
        mapPointsEmptyLayout = root.findViewById(R.id.map_points_empty_layout);
        addMapPoint = root.findViewById(R.id.add_map_point);
        importMapPoints = root.findViewById(R.id.import_map_points);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, LayoutInflater.inflate returns the parent and not the new
     * layout, so the new top view is the parent's last child. Otherwise the returned view is the
     * top view itself. In both cases it must be a LinearLayout, or the cast throws
     * ClassCastException, and attachToParent true needs a non-null parent.
     */
    public static DialogMapPointsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_map_points, parent, attachToParent);
        return new DialogMapPointsBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
