/*
 * With index 0, opens the add/edit dialog for the view model's copied point, first moving it to
 * the selected location if there is one. Any other index publishes a deletion.
 */
package app.tools

import android.view.View
import app.maps.ui.MapPointDialogs

class MapPointClickListener(
    private val owner: AddMapPointFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val newMapPoint = owner.viewModel.copiedPoint
                val latLng = owner.selectedLatLng
                // With no selection, the point keeps its own coordinates.
                if (latLng != null) {
                    newMapPoint.latitude = latLng.latitude
                    newMapPoint.longitude = latLng.longitude
                }
                MapPointDialogs.newInstance(newMapPoint).show(owner.childFragmentManager, "AddOrEditMapPointDialog")
            }
            else -> {
                owner.viewModel.publishDeleted()
            }
        }
    }
}
