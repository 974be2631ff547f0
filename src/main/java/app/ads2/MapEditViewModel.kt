/*
 * Tracks map-calibration editing state, which pairs picture points (PointF keys) with map LatLng
 * values that stay null until placed. setPoint and setLatLng record pending picks. submitLatLng
 * and removePoint push the prior state onto undoStack before changing pairings, and a finished
 * submit goes to RotateMapImageLambda on the IO dispatcher.
 */
package app.ads2

import android.content.Context
import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.ceil

class MapEditViewModel : ViewModel() {

	val state = MutableLiveData<CreateMapFragmentState?>()
	val undoStack = ArrayList<CreateMapFragmentState>()
	val loading = MutableLiveData(false)
	val selection = MutableLiveData<Any?>(null)

	init {
		state.value = CreateMapFragmentState()
	}

	fun submitLatLng(context: Context?, latLng: LatLng, done: Boolean, flip: Boolean) {
		state.value?.let(undoStack::add)
		val stateProcessed = (state.value ?: CreateMapFragmentState()).copy()
		// Every key still mapped to null gets this latLng, so a pairing nulled by removePoint is
		// refilled by the next submit.
		stateProcessed.points!!.keys.forEach { key ->
			if (stateProcessed.points!![key] == null) {
				(stateProcessed.points as MutableMap)[key] = latLng
			}
		}
		stateProcessed.pickPointOnMap = null
		stateProcessed.completedSelectingPoints = done
		if (done) {
			loading.value = true
			viewModelScope.launch(Dispatchers.IO) {
				// context must be non-null when done; this branch hands the state on without
				// assigning state, and loading is posted from the background thread.
				RotateMapImageLambda(flip, stateProcessed, context!!, this@MapEditViewModel)()
				loading.postValue(false)
			}
		} else {
			state.value = stateProcessed
		}
	}

	fun removePoint(key: PointF?) {
		state.value?.let(undoStack::add)
		val stateProcessed = (state.value ?: CreateMapFragmentState()).copy()
		(stateProcessed.points as MutableMap<PointF?, LatLng?>)[key] = null
		stateProcessed.pickPointOnPicture = null
		state.value = stateProcessed
		selection.value = null
	}

	fun setPoint(p: PointF) {
		val stateProcessed = (state.value ?: CreateMapFragmentState()).copy()
		stateProcessed.pickPointOnPicture = p
		selection.value = null
		state.value = stateProcessed
	}

	fun setLatLng(latLng: LatLng) {
		val stateProcessed = (state.value ?: CreateMapFragmentState()).copy()
		stateProcessed.pickPointOnMap = latLng
		state.value = stateProcessed
		selection.value = null
	}

	// True when every pair of points lies in the same quadrant direction on the picture and on the map
	fun allPairsAligned(allPoints: Map<PointF, LatLng?>): Boolean {
		val allPointsList = allPoints.toList()
		var result = false
		for (a in allPointsList.indices)
		for (b in a + 1 until allPointsList.size)
		{
			val (aOnImage, aOnMap) = allPointsList[a]
			val (bOnImage, bOnMap) = allPointsList[b]
			val angleOnMap = Math.toDegrees(
				angleBetween(aOnImage.x, 1F - aOnImage.y, bOnImage.x, 1F - bOnImage.y).toDouble()).toFloat()
			val angleOnPicture = Math.toDegrees(
				angleBetween(aOnMap!!.longitude.toFloat(), aOnMap.latitude.toFloat(), bOnMap!!.longitude.toFloat(), bOnMap.latitude.toFloat()).toDouble()).toFloat()
			// Angles become quadrant indices 1..4; a pair at 45° gives ceil(0.5) = 1. The first
			// pair whose indices differ returns false, and fewer than two points return true.
			val e = (ceil(angleOnMap.toDouble() / 90) == ceil(angleOnPicture.toDouble() / 90)).also { result = it }
			if (!e) {
				return result
			}
		}
		return true
	}

	private companion object {
		fun angleBetween(
			x1: Float,
			y1: Float,
			x2: Float,
			y2: Float
		): Double {
			val angle = atan2((y2 - y1).toDouble(), (x2 - x1).toDouble()) - atan2(0.0, 1.0)
			// Maps the angle into (0, 2π]; an angle of exactly 0 becomes 360°, which is quadrant
			// 4.
			return if (angle > 0) angle else angle + Math.toRadians(360.0)
		}
	}
}
