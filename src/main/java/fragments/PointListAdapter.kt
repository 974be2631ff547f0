package fragments

import androidx.recyclerview.widget.RecyclerView
import com.sms.maps.models.MapPoint

/** A list adapter of map points; the list is replaced through [items]. */
abstract class PointListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Setting this only replaces the list; no change notice is sent here.
     */
    var items: List<MapPoint> = emptyList()
}
