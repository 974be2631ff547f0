/*
 * Runs location work as a foreground service and keeps track recording state for the app. Each
 * start command first raises the service to the foreground with one shared notification, then acts
 * on an integer action: start location updates, begin a track through TrackRecorder, or end it.
 * Starting and stopping a track send a package-local LOCATION_BROADCAST and rebuild the
 * notification, which shows the points recorded while tracking. The tracking flag and the
 * notification manager live in the companion object, so any code can read them without a service
 * instance. Bound clients get the running instance through LocalBinder.
 */
package com.sms.maps.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.models.Track
import tracking.LocationTracker
import tracking.TrackRecorder

/**
 * Foreground location service. The extra "MyBackgroundService.action" picks the job:
 * 0 start, 1 start location updates, 2 start recording a track, 3 stop recording.
 * Fixes are filtered by [LocationTracker], which broadcasts LOCATION_BROADCAST.
 */
class LocationBackgroundService : Service() {
    val TAG = "LocationBackgroundService"
    /**
     * The same binder is returned by every onBind. LocalBinder exposes the service object itself,
     * so it only works for clients in the same process; LocationServiceConnection casts to it.
     */
    private val binder = LocalBinder()
    private var tracker: LocationTracker? = null

    inner class LocalBinder : Binder() {
        val service: LocationBackgroundService get() = this@LocationBackgroundService
    }

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Stored in the companion object, so it is shared static state and is reassigned on each
        // onCreate.
        notificationManager = manager
        // Notification channels exist only from API 26. On older versions the channel id given to
        // NotificationCompat is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        tracker = LocationTracker(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, or a missing extra gives 0. Action 0 matches no
        // branch of the when, so the service only goes to the foreground.
        val action = intent?.getIntExtra("MyBackgroundService.action", 0) ?: 0
        Log.d(TAG, "onStartCommand action=$action")
        // Started through startForegroundService, so the service always goes to the foreground.
        goForeground()
        when (action) {
            1 -> tracker?.startLocationUpdates(this)
            2 -> startTrack()
            3 -> stopTrack()
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent then
        // arrives as null, which falls into action 0.
        return START_STICKY
    }

    private fun goForeground() {
        try {
            // From API 29 the foreground service type must be given, and the location type is used
            // here.
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(NOTIFICATION_ID, buildTrackNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(NOTIFICATION_ID, buildTrackNotification())
            }
        } catch (e: RuntimeException) {
            // Without location permission a location-type foreground service is refused.
            Log.e(TAG, "startForeground failed $e")
        }
    }

    private fun startTrack() {
        val recorder = TrackRecorder.getInstance()
        // A repeated start while already tracking keeps the current Track and does not restart
        // updates. It still sends broadcast 2 and refreshes the notification.
        if (!tracking) {
            val track = Track()
            track.createdTimestamp = System.currentTimeMillis()
            recorder.currentTrack = track
            recorder.recording = true
            // tracking is set before buildTrackNotification runs below, so the notification
            // already shows the active icon and track text.
            tracking = true
            tracker?.startLocationUpdates(this)
        }
        sendTrackBroadcast(2)
        notificationManager?.notify(NOTIFICATION_ID, buildTrackNotification())
    }

    /**
     * Runs whether or not a track is active, so closeFile is called even when nothing was being
     * recorded.
     */
    private fun stopTrack() {
        val recorder = TrackRecorder.getInstance()
        recorder.recording = false
        recorder.closeFile()
        tracking = false
        sendTrackBroadcast(3)
        notificationManager?.notify(NOTIFICATION_ID, buildTrackNotification())
    }

    /**
     * setPackage restricts delivery to this app's receivers. BROADCAST_ACTION repeats the command
     * number, 2 for started and 3 for stopped.
     */
    private fun sendTrackBroadcast(action: Int) {
        val intent = Intent("LOCATION_BROADCAST")
        intent.putExtra("BROADCAST_ACTION", action)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * While recording, the text shows the points recorded so far and tapping opens the save
     * dialog in MainActivity.
     */
    fun buildTrackNotification(): Notification {
        val open = Intent(this, MainActivity::class.java)
        // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity at the top of the
        // stack instead of stacking a new one.
        open.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (tracking) open.putExtra("OPEN_FROM_TRACK_NOTIFICATION", true)
        // Request code 0 and FLAG_UPDATE_CURRENT keep a single PendingIntent whose extras are
        // replaced on each rebuild. This way the track extra disappears once tracking stops.
        // FLAG_IMMUTABLE is required from API 31.
        val pending = PendingIntent.getActivity(
            this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val track = TrackRecorder.getInstance().currentTrack
        // Without an active recording or a current track, the text falls back to the app name.
        val text = if (tracking && track != null) {
            Track.buildTrackInfo(this, track.trackPoints, false, track.trackParts).toString()
        } else {
            getString(R.string.app_name)
        }
        // setOnlyAlertOnce stops the repeated notify calls made on each track change from alerting
        // again.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(if (tracking) R.drawable.ic_track_active else R.drawable.ic_track)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(pending)
            .build()
    }

    /**
     * Location updates are always stopped. The recorder is only closed if a track was active, so a
     * destroyed service leaves no open recording.
     */
    override fun onDestroy() {
        tracker?.stopLocationUpdates(this)
        if (tracking) {
            val recorder = TrackRecorder.getInstance()
            recorder.recording = false
            recorder.closeFile()
            tracking = false
        }
        super.onDestroy()
    }

    companion object {
        /**
         * startForeground and notify share this id, so notify replaces the foreground notification
         * instead of adding a second one.
         */
        const val NOTIFICATION_ID = 2234
        const val CHANNEL_ID = "my_canel_id1"

        @JvmStatic
        var notificationManager: NotificationManager? = null

        /**
         * Volatile, so a change made on one thread is seen by isTracking on any other. Being
         * static, it outlives single service instances.
         */
        @Volatile
        private var tracking = false

        @JvmStatic
        fun isTracking(): Boolean = tracking
    }
}
