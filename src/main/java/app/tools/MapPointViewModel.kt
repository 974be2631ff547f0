package app.tools

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sms.maps.models.MapPoint

/**
 * Edits go to a deep copy so the original point stays unchanged until a result is published.
 */
class MapPointViewModel(mp: MapPoint) : ViewModel() {

    val mapPoint = mp
    val resultData = MutableLiveData<Pair<Int, MapPoint?>>()
    val copiedPoint = mp.deepCopy()
    val copiedPointData = MutableLiveData(copiedPoint)

    fun publishDeleted() {
        // -1 marks the result as a deletion of the original point.
        resultData.value = Pair(-1, mapPoint)
    }

    /** Back on the point panel cancels it the same way. */
    fun handleBack() = publishDeleted()
}
