/*
 * Gives the field-outline drawing screen typed access to its aim marker, hint text and step
 * buttons. Unlike the inflate-based bindings, it wraps a view the caller has already inflated, and
 * the constructor finds each child once by id.
 */
package com.sms.maps.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sms.maps.R;

/** View binding of fragment_field_add.xml (drawing a field's outline). */
public final class FragmentFieldAddBinding {
    public final FrameLayout root;
    public final ImageView aim;
    public final TextView hint;
    public final Button cancelAddNewPoint;
    public final Button resetMeasure;
    public final Button prevMeasure;
    public final Button nextBtn;
    public final Button create;

    /**
     * An id missing from the layout leaves its field null. No check is made here.
     */
    private FragmentFieldAddBinding(FrameLayout root) {
        this.root = root;
        aim = root.findViewById(R.id.aim);
        hint = root.findViewById(R.id.hint);
        cancelAddNewPoint = root.findViewById(R.id.cancel_add_new_point);
        resetMeasure = root.findViewById(R.id.reset_measure);
        prevMeasure = root.findViewById(R.id.prev_measure);
        nextBtn = root.findViewById(R.id.next_btn);
        create = root.findViewById(R.id.create);
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The given view must be the layout's top FrameLayout, or the cast throws ClassCastException.
     * No inflation or attaching happens here.
     */
    public static FragmentFieldAddBinding bind(View view) {
        return new FragmentFieldAddBinding((FrameLayout) view);
    }
}
