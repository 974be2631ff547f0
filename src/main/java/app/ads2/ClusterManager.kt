package app.ads2

import android.content.Context

import com.sms.maps.models.MapPoint

import app.maps.delegate.MapDelegateHolder

import model.MapMarker

class ClusterManager(c: Context, mapView: MapDelegateHolder):
    app.ads2.ClusterManager<MapPoint>(c, mapView) {
    init {
        val pointClusterRenderer = PointClusterRenderer(c, mapView, this)
        setRenderer(pointClusterRenderer)
    }
    /**
     * This is null until the item has been rendered as a marker.
     */
    fun getClusterMarker(mp: MapPoint): MapMarker? {
        return (renderer as PointClusterRenderer).markerMap[mp]
    }
}
