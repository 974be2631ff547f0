/*
 * Handles the elevation tool's button clicks, with index choosing the action. Index 0 steps
 * through a cycle kept on the fragment. The first click fixes and circles the start point, and the
 * second fixes and circles the end point, then requests an elevation profile between the two. A
 * click with both points set resets the fragment. Index 1 forwards to onHostAction and any other
 * index resets.
 */
package app.tools

import android.view.View
import utils.CommonUtils
import app.network.CallbackAdapter
import app.network.Endpoints
import com.sms.maps.R
import mapshapes.CircleOptionsBuilder
import mapshapes.MeasureOverlay
import okhttp3.OkHttpClient
import okhttp3.Request

class ElevationClickListener(
    private val owner: ElevationFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val fragment = owner
                // A null start point means this is the first click of the cycle.
                if (fragment.startPoint == null) {
                    val map = fragment.getMap()
                    // Earlier circles are removed before a new one is drawn.
                    if (map != null) fragment.clearMarkers(map)

                    fragment.startPoint = fragment.currentPoint
                    // The timer is cancelled here and only restarted on the second click, when the
                    // network is available.
                    fragment.cancelTimer()
                    val binding = fragment.binding!!
                    binding.resetElevation.setVisibility(View.VISIBLE)
                    binding.nextBtn.setText(R.string.next)
                    binding.nextBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward, 0)
                    val circleMap = fragment.getMap()
                    // Stays null when there is no map, so startMarker is cleared as well.
                    var startCircle: MeasureOverlay? = null
                    if (circleMap != null) {
                        val options = CircleOptionsBuilder()
                        // currentPoint must be set by the time the user clicks.
                        options.center(fragment.currentPoint!!)
                        options.radius = fragment.pixelScale
                        // Stroke and fill use the same colour value.
                        options.strokeColor = -65536
                        options.strokeWidth = 11.0f
                        options.fillColor = -65536
                        startCircle = circleMap.addCircle(options.build())?.let { MeasureOverlay(it) }
                    }
                    fragment.startMarker = startCircle
                    binding.hintTextView.setText(R.string.map_elevation_second_point)
                    binding.progressBar.setVisibility(View.GONE)
                    binding.nextBtn.setVisibility(View.VISIBLE)
                } else if (fragment.endPoint == null) {
                    val map = fragment.getMap()
                    if (map != null) fragment.clearMarkers(map)

                    fragment.endPoint = fragment.currentPoint
                    val circleMap = fragment.getMap()
                    var endCircle: MeasureOverlay? = null
                    if (circleMap != null) {
                        val options = CircleOptionsBuilder()
                        options.center(fragment.currentPoint!!)
                        options.radius = fragment.pixelScale
                        options.strokeColor = -65536
                        options.strokeWidth = 11.0f
                        options.fillColor = -65536
                        endCircle = circleMap.addCircle(options.build())?.let { MeasureOverlay(it) }
                    }
                    fragment.endMarker = endCircle
                    val fragmentMapToolbarBinding = fragment.binding!!
                    fragmentMapToolbarBinding.aim.setVisibility(View.INVISIBLE)
                    fragmentMapToolbarBinding.nextBtn.setText(R.string.reset)
                    fragmentMapToolbarBinding.nextBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    fragmentMapToolbarBinding.resetElevation.setVisibility(View.GONE)
                    fragmentMapToolbarBinding.nextBtn.setVisibility(View.VISIBLE)
                    // The network check only picks the UI state and whether the timer runs; the
                    // request below is enqueued in both branches.
                    if (CommonUtils.isNetworkAvailable(fragment.requireContext())) {
                        val timerTask = CycleTask(fragment)
                        fragment.timer = timerTask
                        // The first run starts with no delay, then repeats every 400 ms, e.g. at
                        // 0, 400 and 800 ms.
                        fragment.timerHandle.scheduleAtFixedRate(timerTask, 0L, 400L)
                        fragmentMapToolbarBinding.chart.setVisibility(View.VISIBLE)
                        fragmentMapToolbarBinding.progressBar.setVisibility(View.VISIBLE)
                        fragmentMapToolbarBinding.hintTextView.setText(R.string.loading_text)
                    } else {
                        fragmentMapToolbarBinding.chart.setVisibility(View.GONE)
                        fragmentMapToolbarBinding.progressBar.setVisibility(View.GONE)
                        fragmentMapToolbarBinding.hintTextView.setText(R.string.no_internet_alert)
                    }
                    val string = fragment.getResources().getString(R.string.elevation_key)
                    val latLng = fragment.startPoint!!
                    val latLng2 = fragment.endPoint!!
                    val elevationDataCallback = ElevationDataCallback(fragment)
                    val client = OkHttpClient()
                    // The path holds the two points as "lat,lng|lat,lng", and samples=100 asks the
                    // Elevation API for 100 evenly spaced heights along the straight line between
                    // them.
                    val url = Endpoints.baseUrl(fragment.requireContext(), Endpoints.ELEVATION, "https://maps.googleapis.com") +
                        "/maps/api/elevation/json?path=" +
                        "${latLng.latitude},${latLng.longitude}|${latLng2.latitude},${latLng2.longitude}" +
                        "&samples=100&key=" + string
                    val request = Request.Builder().url(url).build()
                    // The response is delivered to ElevationDataCallback, which is bound to this
                    // fragment.
                    client.newCall(request).enqueue(CallbackAdapter(elevationDataCallback, 12))
                    // Every fifth elevation request is reported to the activity
                    fragment.pointCount++
                    if (fragment.pointCount % 5 == 0) {
                        // Throws if the callback is null.
                        val elevationCallback = fragment.callback
                        // With pointCount going 4 to 5 or 9 to 10 the status is updated; at 6 or 7
                        // it is not.
                        elevationCallback!!.updateMapStatus()
                    }
                } else {
                    // Both points are set, so a third click starts over.
                    fragment.resetState()
                }
            }
            1 -> {
                // Index 1 does not touch the measured points.
                owner.onHostAction()
            }
            else -> {
                owner.resetState()
            }
        }
    }
}
