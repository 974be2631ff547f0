/*
 * Fills the map point dialog's views from a MapPoint and wires their click listeners, acting as
 * the callback that receives the point to show. It runs inside the fragment's scope, so binding,
 * context and showImagePreview are the fragment's own. Whether the point has an id decides the
 * title and the delete button's visibility, telling a new point from an existing one. Each control
 * gets a DialogButtonListener or a MapPointClickListener, and the integer passed to it picks the
 * action that class performs.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog as ModalDialog
import com.sms.maps.R
import com.sms.maps.models.MapPoint
import kotlin.Unit
import utils.FileUtils

class MapPointBinder(val fragment: MapPointDialogFragment, val dialog: ModalDialog): Function1<MapPoint, Unit>
{

    override fun invoke(mapPoint: MapPoint): Unit
    {
        fragment.run {
            // The binding must already be inflated before this callback runs; a null binding
            // throws here.
            val binding = binding!!
            val coordinates = FileUtils.formatCoordinate(context, mapPoint.latitude, mapPoint.longitude)
            (binding.coordinatesText as TextView).text = coordinates
            (binding.nameInput as EditText).setText(mapPoint.name)
            (binding.descriptionInput as EditText).setText(MapPoint.fetchDescription(mapPoint.description))

            (binding.titleText as TextView).setText(when (mapPoint.id) {
                null -> R.string.add_map_point_title
                else -> R.string.edit_map_point
            })

            // A new point has nothing to delete, so its delete button is hidden but still takes up
            // its space, because INVISIBLE is used rather than GONE.
            if (mapPoint.id == null) {
                (binding.deleteButton as ImageView).visibility = View.INVISIBLE
            }

            (binding.closeButton as ImageView).setOnClickListener(DialogButtonListener(this, 0))
            (binding.coordinatesText as TextView).setOnClickListener(MapPointClickListener(this, mapPoint, 0))
            (binding.copyCoordinatesButton as TextView).setOnClickListener(MapPointClickListener(this, mapPoint, 1))
            (binding.deleteButton as ImageView).setOnClickListener(MapPointClickListener(this, mapPoint, 2))
            (binding.pointImage as ImageView).setOnClickListener(MapPointClickListener(this, mapPoint, 3))
            (binding.saveButton as TextView).setOnClickListener(MapPointClickListener(this, mapPoint, 4))
            (binding.cancelButton as TextView).setOnClickListener(DialogButtonListener(this, 1))
            // The label makes this the dialog passed to the binder, not any same-named member
            // reached through the fragment receiver of run.
            this@MapPointBinder.dialog.setCanceledOnTouchOutside(false)

            showImagePreview(mapPoint)
        }
        return Unit
    }

}
