package listener;

import android.view.View;

import app.maps.adapter.MapActionListener;
import app.maps.adapter.MapListAdapter;
import app.maps.adapter.MapPartActions;

/**
 * Click on the trailing add item of a MapListAdapter: kind 7 (maps list) asks for a new map,
 * kind 8 (parts list) starts creating a new part.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MapListAdapter adapter;
    public final int kind;

    public ActionClickListener(MapListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // The listener's type must match the kind: MapActionListener for 7, MapPartActions for 8.
        // Any other kind does nothing.
        if (kind == 7) {
            ((MapActionListener) adapter.menuClickListener).showNewMapDialog();
        } else if (kind == 8) {
            ((MapPartActions) adapter.menuClickListener).startCreateMapFragment();
        }
    }
}
