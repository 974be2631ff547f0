/*
 * Gives the aim tool typed access to its aim view, content panel, coordinate text and buttons.
 * inflate creates the layout and the constructor finds each view once below the FrameLayout root.
 * Two extra fields offer other names for views already held.
 */
package com.sms.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sms.maps.R;

/** View binding of fragment_mil.xml (the CK-42 aim tool). */
public final class FragmentMilBinding {
    public final FrameLayout root;
    public final ImageView aimView;
    public final LinearLayout content;
    public final TextView latLngTextView;
    public final Button close;
    /** PointInfoBinder's names: the coordinate text and the add-point button. */
    public final TextView infoText;
    public final Button button;

    private FragmentMilBinding(FrameLayout root) {
        this.root = root;
        aimView = root.findViewById(R.id.aim_view);
        content = root.findViewById(R.id.content);
        latLngTextView = root.findViewById(R.id.lat_lng_text_view);
        close = root.findViewById(R.id.close);
        // infoText is the same TextView object as latLngTextView, not a second view. Text set
        // through either field shows in one place.
        infoText = latLngTextView;
        // button refers to add_point_btn.
        button = root.findViewById(R.id.add_point_btn);
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent true, the parent's last child is used because inflate then returns the
     * parent itself. The top view of the layout must be a FrameLayout.
     */
    public static FragmentMilBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_mil, parent, attachToParent);
        return new FragmentMilBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
