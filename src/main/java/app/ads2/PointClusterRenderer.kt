/*
 * Renders each MapPoint cluster item as a draggable marker with an icon from FileUtils, its name
 * and a description snippet. It records the marker made for each point so
 * ClusterManager.getClusterMarker can find it.
 */
package app.ads2

import android.content.Context

import com.sms.maps.models.MapPoint

import app.cluster2.ClusterItem
import app.maps.delegate.MapDelegateHolder

import com.google.android.gms.maps.model.Marker as MapMarker

import com.google.android.gms.maps.model.MarkerOptions

import utils.FileUtils

class PointClusterRenderer(val context: Context, mapView: MapDelegateHolder, clusterManager: ClusterManager):
    app.cluster.ClusterRenderer(context, mapView, clusterManager) {
    /**
     * Filled as items are rendered; a point rendered again replaces its entry, matched by MapPoint
     * equality.
     */
    val markerMap = hashMapOf<MapPoint,MapMarker>()
    override fun setMarkerTitleSnippet(adapter: ClusterItem, marker: MarkerOptions) {
        // Every item handled here must be a MapPoint; any other type throws ClassCastException.
        val item = adapter as MapPoint
        marker.icon = FileUtils.createMarkerIcon(context, item)
        marker.position(item.latLon)
        marker.snippet = MapPoint.fetchDescription(item.description)
        marker.draggable = true
        marker.title = item.name
    }

    override fun onClusterItemRendered(adapter: ClusterItem, marker: MapMarker) {
        val clusterItem = adapter as MapPoint
        marker.setTag(clusterItem)
        markerMap[clusterItem] = marker
    }

}
