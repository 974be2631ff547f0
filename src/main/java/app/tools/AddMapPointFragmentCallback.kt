package app.tools

import com.sms.maps.models.MapPoint

/** What AddMapPointFragment reports to its host: the add and close buttons and the saved result. */
interface AddMapPointFragmentCallback {
    fun onClickAddButton()

    fun onClose()

    /**
     * The point in the result may be null, so hosts must handle a missing point.
     */
    fun saveResult(result: Pair<Int, MapPoint?>)
}
