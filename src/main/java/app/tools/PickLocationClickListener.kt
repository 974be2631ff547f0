package app.tools

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** A value picked on the elevation chart is marked on the map; clearing the pick removes the mark. */
class PickLocationClickListener(private val fragment: ElevationFragment) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight) {
        // The chart's x value indexes pointList; a fractional x is truncated, and an index outside
        // the list is ignored.
        val point = fragment.pointList?.getOrNull(e.x.toInt()) ?: return
        // Removing the previous mark first keeps at most one mark on the map.
        fragment.polygon?.remove()
        // With no map the field becomes null, so no stale marker is kept.
        fragment.polygon = fragment.getMap()?.addMarker(MarkerOptions().position(LatLng(point.latitude, point.longitude)))
    }

    override fun onNothingSelected() {
        fragment.polygon?.remove()
        fragment.polygon = null
    }
}
