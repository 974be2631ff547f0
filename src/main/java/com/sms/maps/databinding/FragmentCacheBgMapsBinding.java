/*
 * Gives the base-map caching panel typed access to its views: the aim marker, hint and zoom texts,
 * the step and cache buttons, the progress view and the tutorial layer. inflate creates the
 * layout, and the private constructor finds each view once below the FrameLayout root, so later
 * code reads plain fields.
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
import com.sms.maps.views.CustomProgressView;
import com.sms.maps.views.TutorialView;

/** View binding of fragment_cache_bg_maps.xml (the base-map caching panel). */
public final class FragmentCacheBgMapsBinding {
    public final FrameLayout root;
    public final ImageView aim;
    public final LinearLayout content;
    public final TextView hintTextView;
    public final TextView curZoom;
    public final ImageView btnCahcePreffs;
    public final Button btnCancel;
    public final ImageView prevMeasure;
    public final Button nextBtn;
    public final Button btnCache;
    public final CustomProgressView customProgressView;
    public final TutorialView tutorialView;

    /**
     * Every field is filled by findViewById on root. If an id is absent from the layout, that
     * field stays null and nothing throws here.
     */
    private FragmentCacheBgMapsBinding(FrameLayout root) {
        this.root = root;
        aim = root.findViewById(R.id.aim);
        content = root.findViewById(R.id.content);
        hintTextView = root.findViewById(R.id.hint_text_view);
        curZoom = root.findViewById(R.id.cur_zoom);
        btnCahcePreffs = root.findViewById(R.id.btn_cahce_preffs);
        btnCancel = root.findViewById(R.id.btn_cancel);
        prevMeasure = root.findViewById(R.id.prev_measure);
        nextBtn = root.findViewById(R.id.next_btn);
        btnCache = root.findViewById(R.id.btn_cache);
        // Both are the app's own view classes, found the same way as the stock widgets.
        // tutorialView is the coach-mark layer from TutorialView, placed somewhere below this
        // root.
        customProgressView = root.findViewById(R.id.custom_progress_view);
        tutorialView = root.findViewById(R.id.tutorial_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * If attachToParent is true, inflate returns the parent, so the panel is taken as the parent's
     * newest (last) child. If it is false, the returned view is the panel. Either way the cast
     * requires a FrameLayout at the top of the layout.
     */
    public static FragmentCacheBgMapsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_cache_bg_maps, parent, attachToParent);
        return new FragmentCacheBgMapsBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
