/*
 * Receives fused location fixes, screens each one and smooths accepted positions with a simple
 * Kalman filter whose state persists across calls. The constructor builds a one-second, one-metre
 * update request and asynchronously seeds lastLocation from the provider's cached fix.
 * startLocationUpdates attaches a service and routes fixes through LocationResultHandler into
 * onNewLocation2 on the main looper. A fix is dropped when it is older than ten seconds, has
 * non-positive or over-100 m accuracy, or lies more than 60 m from the filtered estimate. Accepted
 * fixes update lastLocation and, while a service is attached, are saved to preferences, recorded,
 * broadcast and shown in the foreground notification.
 */
package tracking

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import prefs.PreferenceUtils
import utils.FileUtils as Util
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.sms.maps.location.LocationBackgroundService

class LocationTracker(context: Context) {
    private val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val callback: LocationResultHandler
    private val request: LocationRequest
    /**
     * Replaced only by fixes that pass every check, apart from the asynchronous seed from the
     * cached fix; stays null until one of these arrives.
     */
    var lastLocation: Location? = null
    /**
     * Non-null only between startLocationUpdates and stopLocationUpdates; while it is null,
     * onNewLocation2 skips persistence, recording, broadcasts and the notification.
     */
    private var service: LocationBackgroundService? = null
    /**
     * Subtracted from each fix's elapsed-realtime milliseconds; this class never assigns it after
     * construction, so filter timestamps stay in the fix clock.
     */
    private var timeOffset: Long = 0
    /**
     * Filter state carried between fixes; it is replaced by a fresh KalmanState after more than
     * three consecutive outliers.
     */
    private var filter: KalmanState? = KalmanState()
    /**
     * Process noise used for variance growth; 0 means not yet learned and is read as 3.0, and each
     * accepted fix sets it to the filtered speed.
     */
    private var noiseScale = 0f

    init {
        callback = LocationResultHandler(this)
        request = LocationRequest()
        // Updates are requested every 1000 ms, accepted as often as every 500 ms, and delivered
        // only after at least 1 m of movement.
        request.setInterval(1000L)
        request.setFastestInterval(500L)
        request.setPriority(100)
        request.setSmallestDisplacement(1.0f)
        try {
            // The cached fix arrives asynchronously, so lastLocation can still be null right after
            // construction; a failed or empty task leaves it unchanged.
            locationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    lastLocation = task.result
                }
            }
        } catch (e: SecurityException) {
            // Without location permission the seed is skipped, but the tracker is still
            // constructed.
            Log.e("EditBitmapView", "Lost location permission $e")
        }
    }
    
    fun startLocationUpdates(locationBackgroundService: LocationBackgroundService) {
        // The service is stored before updates are requested, so the first delivered fix can
        // already reach it.
        service = locationBackgroundService
        try {
            // Callbacks run on the main looper, so onNewLocation2 and every service call it makes
            // run on the main thread.
            locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            Log.e("EditBitmapView", "Lost location permission $e")
        }
    }

    fun stopLocationUpdates(locationBackgroundService: LocationBackgroundService) {
        // The service is cleared before updates are removed, so any fix still delivered is
        // filtered but not saved, recorded or broadcast.
        service = null
        locationClient.removeLocationUpdates(callback)
    }

    companion object {
        /**
         * Called with the newest fix of each batch and expects a non-null location; the checks run
         * in order: age, accuracy bounds, then distance from the filter.
         */
        internal fun onNewLocation2(tracker: LocationTracker, location: Location?) {
            var isValid = true

            // do not use location that is older than 10 seconds
            var locationAge: Long
            Log.d("EditBitmapView", " acyracity = " + location!!.accuracy)
            val currentTimeInMilli = SystemClock.elapsedRealtimeNanos() / 1000000
            Log.e(
                "EditBitmapView",
                "currentTimeInMilli= " + currentTimeInMilli
            )
            val locationTimeInMilli = location.elapsedRealtimeNanos / 1000000
            Log.e(
                "EditBitmapView",
                "locationTimeInMilli= " + locationTimeInMilli
            )
            // Both times come from the elapsed-realtime clock, so wall-clock changes do not affect
            // the age; for example, now 50000 ms and fix 38000 ms give 12000 ms, and the fix is
            // dropped.
            locationAge = currentTimeInMilli - locationTimeInMilli
            Log.d("EditBitmapView", " age = $locationAge")
            if (locationAge > 10000) {  // 10 seconds
                isValid = false
                Log.d(
                    "EditBitmapView",
                    "Location is old"
                )
            } else if (location.accuracy <= 0) {
                isValid = false
                Log.d(
                    "EditBitmapView",
                    "Latitidue and longitude values are invalid."
                )
            } else if (location.accuracy > 100) {
                // Accuracy is an error radius in metres, so any fix reporting more than 100 m is
                // rejected.
                isValid = false
                Log.d(
                    "EditBitmapView",
                    "Accuracy is too low."
                )
            } else {
                // location passes the basic criterias here
                val systemTime = location.elapsedRealtimeNanos / 1000000 - tracker.timeOffset
                var movementNoise = tracker.noiseScale
                if (movementNoise == 0f) {
                    movementNoise = 3.0f
                }

                tracker.filter?.let{
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val movementSpeed = location.speed
                    var dpAccuracy = location.accuracy
                    // Clamping to 1 keeps the measurement variance at least 1, so a very precise
                    // fix cannot push the gain close to 1.
                    if (dpAccuracy < 1.0f) {
                        dpAccuracy = 1f
                    }
                    var variance = it.variance
                    // A negative variance marks an unseeded filter: the fix is copied in as-is
                    // with its accuracy squared as the variance, so the distance check below sees
                    // 0 m.
                    if (variance < 0) {
                        it.timestamp = systemTime
                        it.latitude = latitude
                        it.longitude = longitude
                        it.variance = dpAccuracy * dpAccuracy
                    } else {
                        //time difference is in milliseconds
                        val timeDifference = systemTime - it.timestamp
                        if (timeDifference > 0) {
                            // Uncertainty grows with elapsed time: 2000 ms at noise 3 adds
                            // 2000*3*3/1000 = 18. Out-of-order or same-time fixes add nothing and
                            // keep the old timestamp.
                            variance += (timeDifference * movementNoise * movementNoise) / 1000 // (ms)
                            it.timestamp = systemTime
                        }
                        // The gain weighs the prediction against the fix: variance 25 and accuracy
                        // 5 m give 25/(25+25) = 0.5, which moves the estimate halfway to the fix
                        // and halves the variance to 12.5.
                        val kalmanGain = variance / (variance + dpAccuracy * dpAccuracy)
                        it.latitude =
                            it.latitude + kalmanGain * (latitude - it.latitude)
                        it.longitude = it.longitude + kalmanGain * (
                                longitude - it.longitude)
                        it.speed = it.speed + kalmanGain * (
                                movementSpeed - it.speed)
                        it.variance = variance * (
                                1 - kalmanGain)
                    }
                }
                // The values are read after the update, so the distance below compares the raw fix
                // with an estimate that already includes it.
                val kalmanLatitude:Double = tracker.filter!!.latitude
                val kalmanLongitude:Double = tracker.filter!!.longitude
                val kalmanSpeed:Float = tracker.filter!!.speed
                // Scratch Location used only to measure the distance from the estimate to the raw
                // fix.
                val vfloc = Location("")
                vfloc.latitude = kalmanLatitude
                vfloc.longitude = kalmanLongitude
                vfloc.speed = kalmanSpeed
                val distance = vfloc.distanceTo(location).toDouble()
                // A fix more than 60 m from the estimate counts as a miss even though the filter
                // has already absorbed it; the fourth consecutive miss replaces the filter with a
                // fresh KalmanState.
                if (distance > 60){
                    Log.d("EditBitmapView", "Kalman Filter detects mal GPS, we should probably remove this from track")
                    tracker.filter!!.misses = tracker.filter!!.misses + 1
                    if (tracker.filter!!.misses > 3){
                        tracker.filter = KalmanState()
                    }
                    isValid = false
                }else{
                    // Any accepted fix clears the miss count, so only consecutive outliers can
                    // trigger a reset.
                    tracker.filter!!.misses = 0
                    Log.d("EditBitmapView", "Location quality is good enough.")
                    // The filtered speed becomes the noise scale for the next fix; a speed of 0
                    // falls back to 3.0 there.
                    tracker.noiseScale = vfloc.speed

                    Log.d("KALMAN", "gps speed :" + location.speed)
                    Log.d("KALMAN", "filtered speed :" + kalmanSpeed)
                    if (isValid) {
                        tracker.lastLocation = location
                        if (tracker.service != null) {
                            val msg = Util.formatCoordinate(tracker.service!!, location.latitude, location.longitude)
                            Log.d(
                                tracker.service!!.TAG,
                                "onNewLocation() $msg"
                            )
                            PreferenceUtils.getPreferences(tracker.service!!)
                                .edit().putFloat("last_lat", location.latitude.toFloat()).apply()
                            PreferenceUtils.getPreferences(tracker.service!!)
                                .edit().putFloat("last_lng", location.longitude.toFloat()).apply()

                            // Only while tracking is active is the fix handed to TrackRecorder,
                            // followed by a broadcast with action 4 that is limited to this app's
                            // package.
                            if (LocationBackgroundService.isTracking()) {
                                TrackRecorder.getInstance().addLocation(tracker.service!!, location)

                                val intent =
                                    Intent("LOCATION_BROADCAST")
                                intent.putExtra(
                                    "BROADCAST_ACTION",
                                    4
                                )
                                intent.setPackage(tracker.service!!.packageName)
                                tracker.service!!.sendBroadcast(intent)
                            }

                            // Sent for every accepted fix while a service is attached, carrying
                            // the raw coordinates under LAT and LOG with action 1.
                            val intent = Intent(
                                "LOCATION_BROADCAST"
                            )
                            intent.putExtra(
                                "BROADCAST_ACTION",
                                1
                            )
                            intent.putExtra(
                                "LAT",
                                location.latitude
                            )
                            intent.putExtra(
                                "LOG",
                                location.longitude
                            )
                            intent.setPackage(tracker.service!!.packageName)
                            tracker.service!!.sendBroadcast(intent)

                            val manager =
                                tracker.service!!.applicationContext.getSystemService(
                                    Context.ACTIVITY_SERVICE
                                ) as ActivityManager
                            var foregroundService = false
                            // Scans the running services for LocationBackgroundService and stops
                            // at the first matching entry that runs in the foreground.
                            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                                if (LocationBackgroundService::class.java.name == service.service.getClassName()) {
                                    if (service.foreground) {
                                        foregroundService = true
                                        break
                                    }
                                }
                            }
                            // if foreground service then update the notification text with latest location
                            if (foregroundService) {
                                // Posting again with the same notification ID replaces the
                                // existing notification instead of adding a new one.
                                LocationBackgroundService.notificationManager!!.notify(
                                    LocationBackgroundService.NOTIFICATION_ID,
                                    tracker.service!!
                                        .buildTrackNotification()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
