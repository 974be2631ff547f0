package app.ads2

import android.content.Context

import com.sms.maps.models.MapPoint

import app.maps.delegate.MapDelegateHolder

import model.MapMarker

import model.MarkerOptions

import utils.FileUtils

class PointClusterRenderer(val context: Context, mapView: MapDelegateHolder, clusterManager: ClusterManager):
    app.cluster.ClusterRenderer<MapPoint>(context, mapView, clusterManager) {
    val markerMap = hashMapOf<MapPoint,MapMarker>()
    override fun setMarkerTitleSnippet(item: MapPoint, marker: MarkerOptions) {
        marker.icon = FileUtils.createMarkerIcon(context, item)
        marker.position(item.latLon)
        marker.snippet = MapPoint.fetchDescription(item.description)
        marker.draggable = true
        marker.title = item.name
    }

    /**
     * The tag lets marker handlers recover the MapPoint. The map keeps the latest marker for each
     * point and replaces an earlier one stored under the same key.
     */
    override fun onClusterItemRendered(clusterItem: MapPoint, marker: MapMarker) {
        marker.setTag(clusterItem)
        markerMap[clusterItem] = marker
    }

}
