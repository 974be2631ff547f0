/*
 * Subclasses the cluster manager to install a PointClusterRenderer at construction and to look up,
 * through that renderer, the marker drawn for a given MapPoint.
 */
package app.ads2

import android.content.Context

import com.sms.maps.models.MapPoint

import app.maps.delegate.MapDelegateHolder

import com.google.android.gms.maps.model.Marker as MapMarker

class ClusterManager(c: Context, mapView: MapDelegateHolder):
    app.cluster2.ClusterManager(c, mapView) {
    init {
        val pointClusterRenderer = PointClusterRenderer(c, mapView, this)
        renderer = pointClusterRenderer
        // the marker clicks go to the renderer now in use
        pointClusterRenderer.setListeners()
    }
    fun getClusterMarker(mp: MapPoint): MapMarker? {
        // The cast holds only while renderer is still the one set in init. The result is null for
        // a point that has not been rendered yet.
        return (renderer as PointClusterRenderer).markerMap[mp]
    }
}
