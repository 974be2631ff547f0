package services

import android.view.View

/** Receives taps on the GPS (my position) button. */
interface GpsButtonListener {
    fun onGpsBtnClick(view: View)
}
