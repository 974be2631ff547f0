package app.maps.ui

import android.os.Bundle
import app.dialog.MapPointDialogFragment
import com.sms.maps.models.MapPoint

/** Builds the add-or-edit dialog of a point (its id in ARG_MAP_POINT_ID; -1 for a point not saved yet). */
object MapPointDialogs {
    @JvmStatic
    fun newInstance(mapPoint: MapPoint): MapPointDialogFragment =
        MapPointDialogFragment().apply {
            arguments = Bundle().apply { putLong("ARG_MAP_POINT_ID", mapPoint.id ?: -1L) }
        }
}
