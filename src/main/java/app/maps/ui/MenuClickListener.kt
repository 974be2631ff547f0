/*
 * Dispatches taps on MainActivity controls by the actionId given at construction. Each value from
 * 0 to 12 has its own branch, and any other value opens the fields map. Most tool branches set the
 * activity's mode, attach an overlay fragment, click toolsBtn, hide the main controls and log an
 * analytics event. The premium result of activity.matches() decides between querying purchases and
 * showing the buy dialog, and it also sets how far the fields map may zoom.
 */
package app.maps.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sms.maps.R
import com.sms.maps.activity.AboutActivity
import com.sms.maps.activity.MainActivity
import com.sms.maps.location.LocationBackgroundService
import androidx.core.content.ContextCompat as ColorResources
import app.dialog.AlertDialogBuilder
import app.dialog.TrackEditDialogFragment
import app.ads2.ButtonClickListener
import alerts.Dialogs as DialogUtils
import app.tools.ElevationFragment
import app.tools.MeasureToolFragment
import app.tools.AimFragment
import app.events.SnapshotCallback
import elrarix.FieldsFeatureFragment
import analytics.AnalyticsUtil.logEvent
import app.network.isNetworkAvailable
import app.mapmodel.ParcelCodec
import app.mapproxy.MapDelegateProxy
import app.renderer.SnapshotCallbackStub
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition

/**
 * Обработчик нажатий на элементы управления MainActivity.
 */
class MenuClickListener(

    @JvmField val activity: MainActivity,

    /** Номер обрабатываемого действия */
    @JvmField val actionId: Int

) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = activity
        when (actionId) {
            0 -> {
                // While a track is recording, the tap opens the track dialog with id -1 instead of
                // starting another track.
                if (LocationBackgroundService.isTracking()) {
                    TrackEditDialogFragment.newInstance(-1L)
                        .show(activity.supportFragmentManager, "AddTrackDialog")
                } else {
                    // Below Android 10, background location needs no runtime grant, so the check
                    // counts as passed.
                    val hasPermission =
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ColorResources.checkSelfPermission(
                            activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    if (hasPermission) {
                        // Tracking starts only with notification permission on Android 13 and
                        // later, or without that check on older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ColorResources.checkSelfPermission(
                                activity, Manifest.permission.POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ) {
                            activity.startTrack()
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                activity.showNotificationPermissionDialog()
                            else
                                activity.requestNotificationPermission()
                        }
                    } else {
                        // Диалог требования разрешение на фоновое местоположение
                        val action = MainActivityAction(activity, 1)
                        AlertDialogBuilder(activity).apply {
                            setTitle(R.string.writing_track)
                            setMessage(R.string.request_background_location_description)
                            iconResId = R.mipmap.ic_launcher
                            setPositiveButton(R.string.ok_text, ButtonClickListener(action, 5))
                            setNegativeButton(R.string.cancel_text, null)
                        }.create().show()
                    }
                    // Logged whenever no track was recording, even when a permission dialog
                    // appeared instead of a track starting.
                    logEvent(
                        activity.firebaseAnalytics,
                        "track_begin"
                    )
                }
            }
            1 -> {
                val drawerLayout = activity.drawerLayout
                drawerLayout.openDrawer(Gravity.START)
            }
            2 -> activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            3 -> {
                val bottomSheetBehavior = activity.mapNavigationView.bottomSheetBehavior
                // The expanded state both decides whether the sheet is hidden first and is passed
                // on to SnapshotCallback.
                val expand =
                    bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
                if (expand) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
                // Throws if the map is not yet set; primary must be a MapDelegateProxy or the cast
                // fails.
                val controller = activity.googleMap!!
                val callback = SnapshotCallback(activity, expand)
                // Передача обратного вызова делегату карты через Parcel (код транзакции 38)
                try {
                    val delegate = controller.primary as MapDelegateProxy
                    val parcel = delegate.obtainParcel()
                    // The parcel carries the callback stub followed by a null binder, in that
                    // order.
                    ParcelCodec.writeBinder(parcel, SnapshotCallbackStub(callback))
                    ParcelCodec.writeBinder(parcel, null)
                    delegate.transactVoid(parcel, 38)
                } catch (e: RemoteException) {
                    throw androidx.fragment.app.a0_2(e)
                }
            }
            4 -> {
                val bottomSheetBehavior = activity.mapNavigationView.bottomSheetBehavior
                // Any state other than hidden, including collapsed, leads to hiding the sheet.
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            5 -> activity.permissionState.next(activity)
            // Premium users get a purchase query; other users see the buy dialog with show =
            // false, which adds the advantage text.
            6 -> if (activity.matches()) {
                activity.queryInAppPurchases()
            } else {
                activity.showPremiumDialog(false)
                logEvent(
                    activity.firebaseAnalytics,
                    "premium_dialog_show_drawer"
                )
            }
            7 -> {
                val intent =
                    Intent(activity, AboutActivity::class.java).putExtra("PREMIUM", activity.matches())
                activity.startActivity(intent)
            }
            8 -> activity.queryInAppPurchases()
            9 -> {
                DialogUtils.showWarning(
                    activity,
                    activity.getString(R.string.warning_text),
                    activity.getText(R.string.map_available_n_hours),
                    R.drawable.ic_wall_clock,
                    activity.getString(R.string.more_text),
                    DispatchTask(this, 2)
                )
            }
            10 -> {
                // Without network, the mode and overlay stay unchanged and only a toast appears.
                // toolsBtn is still clicked, and the status update and event still run.
                if (isNetworkAvailable(activity)) {
                    // Включение расчёта высоты точки
                    activity.mode = 8
                    val fragment = ElevationFragment()
                    val args = Bundle()
                    fragment.arguments = args
                    activity.showOverlayFragment(fragment)
                    activity.toolsBtn.performClick()
                    activity.hideMainControls()
                } else {
                    Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show()
                    activity.toolsBtn.performClick()
                }
                activity.updateMapStatus()
                logEvent(
                    activity.firebaseAnalytics,
                    "tools_elevation"
                )
            }
            11 -> {
                // Включение режима измерения
                activity.mode = 9

                val fragment = MeasureToolFragment()
                val args = Bundle()
                fragment.arguments = args
                activity.showOverlayFragment(fragment)
                activity.toolsBtn.performClick()
                activity.hideMainControls()
                activity.updateMapStatus()
                logEvent(
                    activity.firebaseAnalytics,
                    "tools_measure"
                )
            }
            12 -> {
                activity.mode = 11
                activity.toolsBtn.performClick()
                // The aim overlay starts from the camera target, passed as LAT and LNG; toolsBtn
                // is clicked before the position is read.
                val target = activity.googleMap!!.getCameraPosition().target
                val fragment = AimFragment()
                val args = Bundle()
                args.putDouble("LAT", target.latitude)
                args.putDouble("LNG", target.longitude)
                fragment.arguments = args
                activity.showOverlayFragment(fragment)
                activity.hideMainControls()
                logEvent(
                    activity.firebaseAnalytics,
                    "tools_mil"
                )
            }
            else -> {
                // Reached for every actionId outside 0 to 12.
                activity.mode = 10
                // Включение карты полей
                val fragment = FieldsFeatureFragment()
                val args = Bundle()
                fragment.arguments = args
                activity.showOverlayFragment(fragment)
                // Without premium, the camera is fixed at zoom 14 and zoom gestures are disabled.
                // With premium, zoom is bounded to 8 through 15.
                if (!activity.matches()) {
                    activity.googleMap!!.moveCamera(zoomTo(activity, 14.0f))
                    activity.googleMap!!.getUiSettings().setZoomGesturesEnabled(false)
                } else {
                    activity.googleMap!!.setMaxZoom(15.0f)
                    activity.googleMap!!.setMinZoom(8.0f)
                    // Example: from zoom 5 the camera moves to 8, while at zoom 12 it stays where
                    // it is.
                    if (activity.googleMap!!.getCameraPosition().zoom < 8.0f)
                        activity.googleMap!!.moveCamera(zoomTo(activity, 8.0f))
                }
                activity.hideMainControls()
                activity.updateMapStatus()
                logEvent(
                    activity.firebaseAnalytics,
                    "tools_sentinel"
                )
            }
        }
    }

    /** The camera kept where it is, at [zoom]. */
    private fun zoomTo(activity: MainActivity, zoom: Float): CameraUpdate {
        // Reads the position at call time, so target, tilt and bearing come from the current view
        // and only zoom is replaced.
        val position = activity.googleMap!!.getCameraPosition()
        return CameraUpdateFactory.newCameraPosition(
            CameraPosition(position.target, zoom, position.tilt, position.bearing)
        )
    }
}
