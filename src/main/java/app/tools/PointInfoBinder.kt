/*
 * Binds AimFragment's info text in mode 0 and its action button in other modes. A null LatLng
 * hides the button, and each call installs a new ClickHandler carrying the latest position.
 */
package app.tools

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import app.mapcreate.ClickHandler

class PointInfoBinder(
    val owner: AimFragment,
    val mode: Int,
) : Function1<Any?, Unit> {

    override fun invoke(lat: Any?) {
        val actions = owner
        when (mode) {
            0 -> {
                (actions.binding!!.infoText as TextView).text = lat as String?
            }
            else -> {
                val lng = lat as LatLng?
                (actions.binding!!.button as Button).apply {
                    visibility = if (lng == null) View.GONE else View.VISIBLE
                }
                (actions.binding!!.button as Button).setOnClickListener(ClickHandler(4, actions, lng))
            }
        }
    }
}
