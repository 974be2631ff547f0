package app.tools

import android.util.Log
import app.maps.ui.FileUtils
import app.maps.ui.MapPointDialogs
import com.sms.maps.models.MapPoint

class MarkerUpdateLambda(private val owner: AddMapPointFragment) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        val mapPoint = obj as MapPoint

        // A point with an id already exists, so its marker is drawn and the camera follows it.
        if (mapPoint.id != null) {
            MapPointDialogs.newInstance(mapPoint).show(owner.childFragmentManager, "AddOrEditMapPointDialog")

            val map = owner.getMap()
            // With no map, no marker is made, and mapController becomes null.
            val marker = map?.c(
                d7.l_2().apply {
                    f = FileUtils.getMarkerIcon(owner.requireContext(), mapPoint)
                    b(mapPoint.latLon)
                    d = MapPoint.fetchDescription(mapPoint.description)
                    c = mapPoint.name
                }
            )

            // Stores the new marker, replacing any previous reference.
            owner.mapController = marker

            marker?.h(mapPoint)
            AddMapPointFragment.setViewsVisible(owner, false)

            val mapView = owner.mapController
            Log.d("AddMapPointFragment", "updateMarkerView, map = $mapPoint")
            // The marker is refreshed with name, description, icon and position before being
            // shown.
            if (mapView != null) {
                mapView.c()
                mapView.i(mapPoint.name)
                mapView.g(MapPoint.fetchDescription(mapPoint.description))
                mapView.e(FileUtils.getMarkerIcon(owner.requireContext(), mapPoint))
                mapView.f(mapPoint.latLon)
                mapView.k()
                owner.moveCameraTo(mapPoint.latLon)
            }

        } else if (owner.selectedLatLng != null) {
            MapPointDialogs.newInstance(mapPoint).show(owner.childFragmentManager, "AddOrEditMapPointDialog")
            AddMapPointFragment.setViewsVisible(owner, false)
        } else {
            AddMapPointFragment.setViewsVisible(owner, true)
        }
    }

}
