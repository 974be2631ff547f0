/*
 * Wraps an inflated layout whose only referenced view is its top FrameLayout, which bind casts and
 * getRoot returns.
 */
package com.sms.maps.databinding;

import android.view.View;
import android.widget.FrameLayout;

/** View binding of fragment_fields_feature.xml. */
public final class FragmentFieldsFeatureBinding {
    public final FrameLayout root;

    private FragmentFieldsFeatureBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Throws ClassCastException if the view is not a FrameLayout.
     */
    public static FragmentFieldsFeatureBinding bind(View view) {
        return new FragmentFieldsFeatureBinding((FrameLayout) view);
    }
}
