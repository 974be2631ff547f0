/*
 * Takes a MapPoint and updates the add-point screen. A point with an id gets the dialog, a fresh
 * marker and a camera move. A point without an id gets the dialog only when a location is
 * selected; otherwise the views are shown again.
 */
package app.tools

import android.util.Log
import utils.FileUtils
import app.maps.ui.MapPointDialogs
import com.google.android.gms.maps.model.MarkerOptions
import com.sms.maps.models.MapPoint

class MarkerUpdateLambda(private val owner: AddMapPointFragment) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        // Any argument that is not a MapPoint fails the cast.
        val mapPoint = obj as MapPoint

        if (mapPoint.id != null) {
            MapPointDialogs.newInstance(mapPoint).show(owner.childFragmentManager, "AddOrEditMapPointDialog")

            val map = owner.getMap()
            // The old marker is removed first, so at most one stays on the map.
            owner.mapController?.remove()
            // This is null when there is no map, and then mapController becomes null too.
            val marker = map?.addMarker(
                MarkerOptions().apply {
                    icon = FileUtils.createMarkerIcon(owner.requireContext(), mapPoint)
                    position(mapPoint.latLon)
                    snippet = MapPoint.fetchDescription(mapPoint.description)
                    title = mapPoint.name
                }
            )

            owner.mapController = marker

            // The marker carries its MapPoint as its tag.
            marker?.setTag(mapPoint)
            owner.setViewsVisible(false)

            val mapView = owner.mapController
            Log.d("AddMapPointFragment", "updateMarkerView, map = $mapPoint")
            if (mapView != null) {
                // The info window is hidden, then shown again after the fields are set, so it
                // redraws with the new title and snippet.
                mapView.hideInfoWindow()
                mapView.setTitle(mapPoint.name)
                mapView.setSnippet(MapPoint.fetchDescription(mapPoint.description))
                mapView.setIcon(FileUtils.createMarkerIcon(owner.requireContext(), mapPoint))
                mapView.setPosition(mapPoint.latLon)
                mapView.showInfoWindow()
                owner.moveCameraTo(mapPoint.latLon)
            }

        } else if (owner.selectedLatLng != null) {
            MapPointDialogs.newInstance(mapPoint).show(owner.childFragmentManager, "AddOrEditMapPointDialog")
            owner.setViewsVisible(false)
        } else {
            // With no id and no selected location, no dialog is shown.
            owner.setViewsVisible(true)
        }
    }

}
