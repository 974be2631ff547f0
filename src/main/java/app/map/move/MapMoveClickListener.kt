/*
 * Reacts to a click on a map move button, choosing its behaviour by the action code fixed when the
 * listener is built.
 */
package app.map.move

import android.view.View
import com.sms.maps.R
import com.sms.maps.views.move.MapMoveView
import alerts.Dialogs
import app.maps.ui.DispatchTask
import utils.FileUtils

class MapMoveClickListener(private val view: MapMoveView, private val action: Int) :
    View.OnClickListener {
    // 0 and 1 confirm the move, 2 saves the map, anything else asks before cancelling
    override fun onClick(v: View) {
        when (action) {
            // Reports the anchor position, zoom exponent and part file to the move listener. A
            // null anchorPosition throws, even when no listener is set.
            1 -> {
                view.moveListener?.showMoveViewPrefs(
                    view.anchorPosition!!,
                    view.zoomExponent,
                    FileUtils.partFile(view.context, view.mapPart)
                )
            }

            // Same call as action 1.
            0 -> {
                view.moveListener?.showMoveViewPrefs(
                    view.anchorPosition!!,
                    view.zoomExponent,
                    FileUtils.partFile(view.context, view.mapPart)
                )
            }

            // Any other code opens a confirm dialog with no title, whose task is DispatchTask with
            // code 9 on this view.
            2 -> view.saveMap()
            else -> Dialogs.showConfirm(
                view.context,
                view.context.getString(R.string.confirm_cancel_move_fragment_text),
                null,
                DispatchTask(view, 9)
            )

        }
    }
}
