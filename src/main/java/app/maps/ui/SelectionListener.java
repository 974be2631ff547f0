/*
 * Reacts to spinner selections in two tool fragments, with the chosen constructor fixing the mode.
 * Mode 1 filters the fill-area list by map type and redraws it; mode 2 switches the measure tool
 * between distance and area. The items and target fields swap roles: mode 1 stores the option
 * array and a FillAreaFragment, mode 2 the MeasureToolFragment and a legend view.
 */
package app.maps.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sms.maps.R;

import app.ads2.MapTypeNames;
import app.tools.FillAreaFragment;
import app.tools.MeasureToolFragment;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object items;
    public final Object target;

    /**
     * fragment must be a FillAreaFragment, because it is cast to one on every selection.
     */
    public SelectionListener(Object fragment, String[] options) {
        this.mode = 1;
        this.target = fragment;
        this.items = options;
    }

    public SelectionListener(MeasureToolFragment measureToolFragment, View legendView) {
        this.mode = 2;
        this.items = measureToolFragment;
        this.target = legendView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long j) {
        switch (this.mode) {
            case 1:
                FillAreaFragment fillAreaFragment = (FillAreaFragment) this.target;
                String[] mapTypeOptions = (String[]) this.items;
                int type = -1;

                // The last option applies no type filter
                if (position != mapTypeOptions.length - 1) {
                    Log.d("Spinner", "onItemSelected = " + position);
                    type = MapTypeNames.keyAt(position);
                }

                FillAreaFragment.drawAreas(fillAreaFragment, FillAreaFragment.filterByType(fillAreaFragment,
                        fillAreaFragment.items, type));
                return;
            default:
                MeasureToolFragment measureToolFragment = (MeasureToolFragment) this.items;
                // Only position 1 means area mode, any other position means distance, and overlays
                // are redrawn after the flag changes so they match it.
                measureToolFragment.areaMode = (position == 1);
                measureToolFragment.updateOverlays();

                View legendView = (View) this.target;
                // A null or hidden legend skips the toast, so the mode changes silently.
                boolean isLegendVisible = legendView != null && legendView.getVisibility() == View.VISIBLE;
                if (isLegendVisible) {
                    if (measureToolFragment.areaMode) {
                        Toast.makeText(measureToolFragment.getContext(), R.string.tool_measure_area, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(measureToolFragment.getContext(), R.string.tool_measure_distance, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Only mode 1 responds; clearing the selection redraws all areas with type -1, the same as
        // picking the last option.
        switch (this.mode) {
            case 1:
                Log.d("Spinner", "onNothingSelected");
                FillAreaFragment fillAreaFragment = (FillAreaFragment) this.target;
                FillAreaFragment.drawAreas(fillAreaFragment, FillAreaFragment.filterByType(fillAreaFragment,
                        fillAreaFragment.items, -1));
        }
    }
}
