/*
 * Wraps an already inflated snapshot-list layout and checks it before building the binding, so the
 * only child field, the recycler view, is always present.
 */
package com.sms.maps.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;

/** View binding of fragment_field_snapshots_items.xml (a field's snapshot list). */
public final class FragmentFieldSnapshotsItemsBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    private FragmentFieldSnapshotsItemsBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The lookup is done before the constructor. A layout without recycler_view fails at once with
     * a NullPointerException that names the resource, instead of failing later.
     */
    public static FragmentFieldSnapshotsItemsBinding bind(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.recycler_view));
        }
        return new FragmentFieldSnapshotsItemsBinding((FrameLayout) view, recyclerView);
    }
}
