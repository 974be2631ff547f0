/*
 * Runs the main map screen. onMapReady receives the map and builds a point clusterer, and the
 * activity keeps one tile overlay for each drawn part in partOverlays. Callbacks from the
 * navigation sheet, dialogs, tool panels, the location service and result-returning activities are
 * turned into changes of that map. The mode field records which full-screen task is running, and
 * onBackPressed and scheduleDelayedUpdate branch on it. Work such as splitting maps, importing
 * archives and exporting parts runs on single-thread executors, and UI follow-ups are posted back
 * through runOnUiThread. onStart/onStop bind the location service and register its receiver, and
 * onResume/onPause do the same for the provider-change receiver.
 */
package com.sms.maps.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.a0_2
import androidx.lifecycle.MutableLiveData

import alerts.Dialogs
import analytics.AnalyticsUtil
import bgmaps.BgMapSettings
import connection.LocationServiceConnection

import app.dialog.TrackEditDialogFragment
import app.dialog.ScreenshotDialogListener
import app.dialog.MapPointsDialogListener
import app.dialog.AlertDialogBuilder
import app.dialog.MapSelectionFragment
import dialogs.BgMapDialogListener
import app.dialog.MapPickerFragment
import dialogs.CopyPartListener
import app.dialog.DialogActionListener
import app.dialog.AddOrEditMapDialog
import dialogs.EditMapListener
import app.dialog.EditMapPartDialog
import dialogs.EditMapPartListener
import app.dialog.ExportMapDialog
import dialogs.ExportMapListener
import app.dialog.ExportMapDialogFragment
import dialogs.ExportPartListener
import dialogs.ExportPointsListener
import app.dialog.ExportSqliteMapDialog
import app.dialog.MapPartInfoDialog
import app.dialog.MapInfoDialogFragment
import app.dialog.MapSelectionListener
import dialogs.MovePrefsListener
import app.dialog.MoveDistanceDialog
import app.dialog.NewMapDialog
import dialogs.NewMapListener
import dialogs.TrackDialogListener

import utils.FileUtils
import storage.FileUtils as StorageFileUtils

import app.maps.ui.BillingActivity
import mainscreen.CameraCallback
import app.maps.ui.DeletePointsContext
import app.maps.ui.DispatchTask
import mainscreen.DownloadCompleteListener
import mainscreen.DownloadErrorListener
import mainscreen.DownloadProgressListener
import app.maps.ui.LocationReceiver
import app.maps.ui.MainActivityAction
import mainscreen.MainActivityListener
import app.maps.ui.MainActivityRunnable
import app.maps.ui.MainCheckedChangeListener
import app.maps.ui.MenuClickListener
import mainscreen.MainLongClickListener
import mainscreen.MapPartRemoval
import app.maps.ui.MapTrackTask
import mainscreen.NavigationRunnable
import app.maps.ui.SearchClickListener
import app.maps.ui.SpinnerSelectListener
import mainscreen.ToolsClickListener
import mainscreen.TrackDownloadListener

import app.ads2.AdHelper
import mapdata.GeocodeListener
import mapdata.MainActivityHolder
import app.ads2.MapDownloadChecker
import app.ads2.MapManager
import app.ads2.PartTileOverlay
import app.ads2.ClusterManager
import app.cluster.ClusterRenderer
import mapdata.RateDialogListener
import app.ads2.TutorialListener

import mapexport.MapExporter
import mapimport.ArchiveImportTask
import app.map.move.AnchorPosition
import moving.MoveListener
import navigation.MapItemCallbacks
import navigation.MapPartItemCallbacks
import app.ui.BackgroundTask
import pointexport.PointFormats
import app.fileimport.ImportTask
import prefs.PreferenceUtils
import runnables.UiRunnable
import services.GpsButtonListener
import services.ServiceStarter
import purchases.Prefs
import timer.MapTimerThread

import app.tools.AddMapPointFragment
import app.tools.AddMapPointFragmentCallback
import app.tools.ElevationLoadedCallback
import app.tools.MapPointClickListener
import app.tools.MapRequests
import app.tools.MapCallbacks
import app.tools.AimFragment
import app.tools.SearchViewModel
import app.map.ActivityHost
import app.map.MapControlCallback
import app.map.NavigationClickListener
import listeners.MainListener
import elrarix.FieldsFragmentCallbacks
import tools.BackgroundMapFragment
import tools.BgMapFragmentListener
import tools.CacheListener
import tools.OverlayFragmentListener
import tools.PointFragmentListener
import app.tools.ToolsBaseFragment
import app.tools.PointInfoBinder
import tools.ToolsListener
import tools.TrackRecorder

import trackexport.TrackExportTask
import tracking.NavigationListener
import tracking.TrackActionListener
import app.dialog.TrackExportListener
import app.map.TrackOverlay
import tracks.TrackStore
import work.MapWorkRunnable

import com.google.android.gms.internal.ads.rs
import com.google.android.gms.internal.play_billing.z2_2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.sms.maps.R
import com.sms.maps.location.LocationBackgroundService
import com.sms.maps.models.BgMapItem
import com.sms.maps.models.DownloadMapLocal
import com.sms.maps.models.Map
import com.sms.maps.models.MapItem
import com.sms.maps.models.MapPart
import com.sms.maps.models.MapPartItem
import com.sms.maps.models.MapPoint
import com.sms.maps.models.PlusItem
import com.sms.maps.models.RecyclerViewBaseItem
import com.sms.maps.models.Track
import com.sms.maps.models.TutorialItem
import com.sms.maps.views.CustomProgressView
import com.sms.maps.views.MapControllView
import com.sms.maps.views.MapNavigationView
import com.sms.maps.views.TrackButton
import com.sms.maps.views.TutorialView
import com.sms.maps.views.move.MapMoveView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReadWriteLock

import app.maps.delegate.MapDelegateHolder
import app.mapmodel.ParcelCodec
import app.mapproxy.MapDelegateProxy
import app.mapproxy.UiSettingsDelegateProxy
import app.renderer.CameraChangeHandler
import app.renderer.CameraIdleListener
import app.renderer.CameraIdleListenerStub
import app.renderer.CameraMoveHandler
import app.renderer.MapReadyCallback
import app.renderer.MapsUtils
import com.bumptech.glide.e_2

/**
 * One activity implements every callback interface, so views, dialogs and fragments are handed
 * this activity as their listener and call back into the methods below.
 */
class MainActivity : BillingActivity(), MapReadyCallback, MapItemCallbacks, MapPartItemCallbacks, MoveListener,
    TrackActionListener, NavigationListener, TrackExportListener, CameraIdleListener, CameraMoveHandler, EditMapListener,
    NewMapListener, EditMapPartListener, TrackDialogListener, ExportPointsListener, CameraChangeHandler,
    ExportMapListener, BgMapDialogListener, ToolsListener, TutorialListener,
    MapSelectionListener, ExportPartListener, CopyPartListener, MovePrefsListener,
    OverlayFragmentListener, GpsButtonListener, BgMapFragmentListener, PointFragmentListener,
    CacheListener, ActivityHost, MainListener, MapControlCallback, MapRequests, ElevationLoadedCallback,
    AddMapPointFragmentCallback, FieldsFragmentCallbacks, MapCallbacks, ScreenshotDialogListener, MapPointsDialogListener {

    lateinit var mapsLayoutBtn: View
    lateinit var trackBtn: TrackButton
    lateinit var drawerLayout: DrawerLayout
    /**
     * Current screen task; 0 is the idle map. In this class it is set to 1 while a map file
     * imports, 2 while a part is moved, 6 while a catalog map downloads, 12 while the point panel
     * is open and 13 while the background-map panel is open. onBackPressed branches on it and also
     * handles 8 to 11, and scheduleDelayedUpdate only acts at 0.
     */
    @JvmField
    var mode: Int = 0
    lateinit var gpsDisabledView: View
    /**
     * Holds the catalog download started in the 1006 result branch, so the running task stays
     * reachable while mode is 6.
     */
    @JvmField
    var downloadTask: FileDownloadTask? = null
    /**
     * At most one timer thread exists. updateDownloadTimer creates it on first need and reuses it
     * after that, and hideMapTimer stops it and clears this field.
     */
    @JvmField
    var mapTimerThread: MapTimerThread? = null
    lateinit var timerView: TextView
    lateinit var rootView: View
    lateinit var sentinelBtn: View
    lateinit var mil_btn: View
    lateinit var progressView: CustomProgressView
    /**
     * Carries the permissionRequested flag, which makes onStartLocationRequest ask for location
     * only once per holder. onDestroy clears its listener.
     */
    lateinit var permissionState: MainActivityHolder
    lateinit var fragmentContainer: FrameLayout
    lateinit var addMapPointContainer: FrameLayout
    /**
     * The tool or background-map panel in fragmentContainer. While it is set, the GPS-off banner
     * stays hidden and updateMapPadding takes the panel's top offset.
     */
    @JvmField
    var activeFragment: ToolsBaseFragment? = null
    /**
     * The point panel in its own container. Being non-null is the whole test in
     * isPointFragmentShown, so saveResult must clear it when the panel closes.
     */
    @JvmField
    var addMapPointFragment: AddMapPointFragment? = null
    /**
     * Maps each drawn part to its overlay. Drop an entry only after releasing its overlay, as
     * removePartOverlay and clearOverlays do.
     */
    lateinit var partOverlays: HashMap<MapPart, PartTileOverlay>
    /**
     * Assigned in onMapReady. Any call that reaches it before the map arrives fails on the
     * uninitialised lateinit.
     */
    lateinit var mapController: ClusterManager
    /**
     * Overlays for tracks opened from the track list. The 1004 result branch creates at most one
     * per track.
     */
    lateinit var trackOverlays: HashMap<Track, TrackOverlay>
    /**
     * Null until onMapReady. Methods marked with !! on it assume the map has already arrived.
     */
    @JvmField
    var googleMap: MapDelegateHolder? = null
    /** The map as the tool screens read it. */
    val map: MapDelegateHolder? get() = googleMap
    /** Points the delete-all task still has to delete; it publishes its progress here. */
    @JvmField
    val pointsToDelete = MutableLiveData<Int?>()
    /**
     * The last known fix. When it is null, putLocationExtras falls back to the stored preference
     * coordinates, and GPS centring does nothing.
     */
    @JvmField
    var lastLocation: Location? = null
    lateinit var buyPremiumButton: Button
    lateinit var premiumLabelThumb: ImageView
    lateinit var mapNavigationView: MapNavigationView
    lateinit var mapControllView: MapControllView
    lateinit var mapRepository: MapManager
    lateinit var mapMoveView: MapMoveView
    lateinit var menuBtn: View
    lateinit var tutorialView: TutorialView
    @JvmField
    var locationService: LocationBackgroundService? = null
    lateinit var toolsBtn: ImageButton
    @JvmField
    var toolsOpened: Boolean = false
    lateinit var mapNavigationControlBtn: View
    /**
     * Never launched. It only holds extras ("mid", "fid", "ext", "screenshot") between starting a
     * picker and receiving its result, and each result branch reads its key and then removes it.
     */
    @JvmField
    val resultIntent: Intent = Intent()
    /**
     * onStop unbinds only while this is true and resets it afterwards.
     */
    @JvmField
    var isServiceBound = false
    @JvmField
    val trackOverlay: TrackOverlay = TrackOverlay()
    @JvmField
    val serviceConnection: LocationServiceConnection = LocationServiceConnection(this, 3)
    @JvmField
    val locationReceiver: LocationReceiver = LocationReceiver(this, 1)
    @JvmField
    val providersReceiver: LocationReceiver = LocationReceiver(this, 0)

    /**
     * Reloads the background-map list from settings before setting the selection, so the selected
     * item is applied against fresh data. The true flag is passed on to applyBgMap.
     */
    override fun onBgMapSelected(mapItem: BgMapItem) {
        val controllView = mapControllView
        controllView.bgMapItems = BgMapSettings.load(controllView.context)
        controllView.selectedBgMap = mapItem
        controllView.applyBgMap(mapItem, true)
    }

    /**
     * Does nothing while there is no map, even for a null location. Once the map exists, a null
     * location throws. Tilt and bearing are set to 0, so every call also levels the camera and
     * turns it north. The callback is handed straight to animateCamera.
     */
    fun moveCamera(latLng: LatLng?, zoom: Float, callback: CameraCallback?) {
        val map = googleMap
        if (map != null) {
            if (latLng == null) {
                throw NullPointerException("location must not be null.")
            }
            val position = CameraPosition(latLng, zoom, 0.0f, 0.0f)
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position), callback)
        }
    }

    override fun onCameraChange() {}

    /**
     * Called with true on every camera move (onCameraMove) and with false when the camera settles
     * (onCameraIdle). The clusterer refreshes first. The sheet's centre coordinate is then taken
     * by projecting the controll view's centre pixel. Finally the open point panel and tool panel
     * get the new camera. Requires a map.
     */
    fun refreshMapState(reset: Boolean) {
        mapController.onCameraIdle()
        val navigationView = mapNavigationView
        val map = googleMap!!
        val centerPoint = mapControllView.centerPoint
        navigationView.centerLatLng = map.getProjection().fromScreenLocation(centerPoint)
        navigationView.updateNavigationButtons()
        if (reset) {
            // During movement the controll view only refreshes; the scale bar update and fade run
            // only once the camera is idle.
            mapControllView.refresh()
        } else {
            val controllView = mapControllView
            val controllMap = controllView.googleMap
            if (controllMap != null) {
                val position = controllMap.getCameraPosition()
                val scaleView = controllView.scaleView
                val zoom = position.zoom
                val latitude = position.target.latitude
                scaleView.update(zoom, latitude)
                // clearAnimation stops the fade left over from the previous idle event. Without
                // it, that older animation could override the reset to alpha 1. The bar then shows
                // fully and fades out after a 2000 ms delay.
                controllView.scaleView.clearAnimation()
                controllView.scaleView.alpha = 1.0f
                controllView.scaleView.animate().alpha(0.0f).setStartDelay(2000L).start()
                controllView.updateCameraPosition(position)
            }
        }
        if (isPointFragmentShown()) {
            addMapPointFragment!!.onCameraChanged(googleMap)
        }
        val fragment = activeFragment
        if (fragment != null) {
            fragment.onCameraChanged(googleMap)
        }
    }

    /**
     * Creates a new part row under the target map, then copies the tile files into the new part's
     * directory. A failed copy removes the new part again and shows an error.
     */
    override fun copyPartToMap(map: Map, partId: Long) {
        val part = mapRepository.findPartById(partId)!!
        // Every field except the id is copied from the source part. mid points the copy at the
        // target map, and the creation time is the time of the copy.
        val newPart = MapPart()
        newPart.name = part.name
        newPart.maxZoom = part.maxZoom
        newPart.minZoom = part.minZoom
        newPart.neLat = part.neLat
        newPart.neLog = part.neLog
        newPart.swLat = part.swLat
        newPart.swLog = part.swLog
        newPart.isVisible = part.isVisible
        newPart.type = part.type
        newPart.mid = map.id
        newPart.createdTimestamp = System.currentTimeMillis()
        // The row is saved and added to the map before any file is copied. That is why the catch
        // below has to undo all three steps: the row, the list entry and the target folder.
        newPart.save()
        map.addMapPart(newPart)
        MapManager.markEdited(map)
        // The source folder comes from the original part and the target folder from the just-saved
        // copy.
        val sourceDir = FileUtils.getTileFolder(this, part)
        val targetDir = FileUtils.getTileFolder(this, newPart)
        try {
            val files = sourceDir.listFiles()
            // listFiles() returns null when the source directory is missing. The !! then throws,
            // and the catch removes the new part again.
            for (file in files!!) {
                FileUtils.copyFolder(file.path, targetDir.path)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            newPart.delete()
            map.mapParts.remove(newPart)
            FileUtils.deleteFolder(targetDir)
            runOnUiThread { Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show() }
            return
        }
        // Success is reported through runOnUiThread, and the failure toast is also posted that
        // way, so this method can run off the UI thread.
        runOnUiThread(UiRunnable(this, map, newPart, 22))
    }

    /**
     * Acts only on the idle map (mode 0) and posts its work 500 ms later. The location-permission
     * paths call it with true.
     */
    fun scheduleDelayedUpdate(isStart: Boolean) {
        if (mode == 0) {
            Handler().postDelayed(rs(5, this, isStart), 500L)
        }
    }

    /**
     * Only asks for confirmation. The clearing itself runs in the MapPartRemoval passed as the
     * confirm action.
     */
    override fun clearCache(mapPart: MapPart) {
        Dialogs.showConfirm(
            this,
            getString(R.string.confirm_clear_cache_fragment, mapPart.name), R.drawable.ic_cache,
            MapPartRemoval(this, mapPart, 1)
        )
        val bundle = Bundle()
        bundle.putString("item_name", mapPart.name)
        e_2.B(firebaseAnalytics, "fragment_clear_cache", bundle)
    }

    /**
     * Null padding gives a bottom of 0. Otherwise the bottom is the controll view height minus the
     * given value; for example, height 1800 and padding 600 give a bottom of 1200.
     */
    fun setMapPadding(padding: Int?) {
        val bottom: Int = if (padding == null) {
            0
        } else {
            mapControllView.height - padding
        }
        val map = googleMap
        if (map != null) {
            // Отступ карты задаётся через делегат карты
            try {
                val delegate = map.primary as MapDelegateProxy
                val parcel = delegate.obtainParcel()
                // Four ints are written in a fixed order, with the computed bottom as the last of
                // them, before the delegate transaction is sent.
                parcel.writeInt(0)
                parcel.writeInt(0)
                parcel.writeInt(0)
                parcel.writeInt(bottom)
                delegate.transactVoid(parcel, 39)
            } catch (e1: RemoteException) {
                throw a0_2(e1)
            }
        }
        // The controll view gets the same bottom padding as the map, so both stay in step.
        mapControllView.setPadding(0, 0, 0, bottom)
    }

    override fun renameMap(map: Map) {
        val mapId = map.id
        val dialog = AddOrEditMapDialog()
        val args = Bundle()
        args.putLong("ARG_MAP_ID", mapId)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "EditMapDialog")
    }

    fun openAvailableMaps() = openMapsCatalog()

    /**
     * LAT/LNG are always sent, taken from the fix or from stored preferences, while
     * GPS_LAT/GPS_LNG are sent only with a real fix. The PREMIUM flag travels along, and the
     * result comes back under 1006.
     */
    fun openMapsCatalog() {
        val intent = Intent(this, MapsCatalogActivity::class.java)
        putLocationExtras(intent)
        intent.putExtra("PREMIUM", isPremium())
        val location = lastLocation
        if (location != null) {
            intent.putExtra("GPS_LAT", location.latitude)
            intent.putExtra("GPS_LNG", lastLocation!!.longitude)
        }
        startActivityForResult(intent, 1006)
    }

    /**
     * The panel opens only from the idle map; in any other mode a warning is shown. mode becomes
     * 13 before the panel appears, so a back press closes it instead of leaving.
     */
    override fun openBgMapFragment(mapItem: BgMapItem) {
        if (mode == 0) {
            mode = 13
            val backgroundMapFragment = BackgroundMapFragment()
            val args = Bundle()
            args.putInt("MAP_TYPE", mapItem.mapType)
            args.putLong("MAP_ID", mapItem.mapId)
            backgroundMapFragment.arguments = args
            showOverlayFragment(backgroundMapFragment)
            hideMainControls()
        } else {
            Dialogs.showWarning(
                this, R.string.warning_text,
                getString(R.string.cache_bg_maps_unavailable_due_not_use_state),
                R.drawable.ic_tiles
            )
        }
    }

    /**
     * Opens the editor only when neither the point panel nor a tool panel is up. The point's
     * cluster marker is hidden, and saveResult shows it again on cancel (-1) or after an edit.
     */
    fun showPointEditor(mapPoint: MapPoint) {
        if (!isPointFragmentShown() && activeFragment == null) {
            showAddPointFragment(mapPoint, null)
            val marker = mapController.getClusterMarker(mapPoint)
            if (marker != null) {
                marker.setVisible(false)
                marker.hideInfoWindow()
            }
        }
    }

    /**
     * Users without premium see the premium dialog instead of the export dialog. The dialog
     * receives the map through ARG_MAP_ID.
     */
    override fun exportMap(map: Map) {
        if (isPremium()) {
            requestStoragePermission()
            val mapId = map.id
            val dialog = ExportMapDialog()
            val args = Bundle()
            args.putLong("ARG_MAP_ID", mapId)
            dialog.arguments = args
            dialog.show(supportFragmentManager, "ExportMapDialog")
        } else {
            showPremiumDialog(true)
            AnalyticsUtil.logEvent(firebaseAnalytics, "premium_dialog_show")
        }
        val bundle = Bundle()
        bundle.putString("item_name", map.name)
        e_2.B(firebaseAnalytics, "map_export", bundle)
    }

    fun requestStoragePermission(): Boolean {
        ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
        return true
    }

    /**
     * Only source 0 starts anything, and only once per permissionState. If either location
     * permission is granted (0 is PERMISSION_GRANTED), the service starts with action 1. Otherwise
     * both permissions are requested under 101, which onRequestPermissionsResult handles. The
     * tutorial view is hidden for every source.
     */
    override fun onStartLocationRequest(source: Int) {
        if (source == 0) {
            val state = permissionState
            if (!state.permissionRequested) {
                state.permissionRequested = true
                val coarse = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                val fine = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                if (coarse == 0 || fine == 0) {
                    val appContext = applicationContext
                    val serviceIntent = Intent(appContext, LocationBackgroundService::class.java)
                    serviceIntent.putExtra("MyBackgroundService.action", 1)
                    ServiceStarter.start(appContext, serviceIntent)
                    scheduleDelayedUpdate(true)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                        ),
                        101
                    )
                }
            }
        }
        tutorialView.visibility = View.GONE
    }

    /**
     * Both branches write Double extras under the same keys. The fallback converts the stored last
     * coordinates, so the receiving activity always finds LAT and LNG.
     */
    fun putLocationExtras(intent: Intent) {
        val location = lastLocation
        if (location != null) {
            intent.putExtra("LAT", location.latitude)
            intent.putExtra("LNG", lastLocation!!.longitude)
        } else {
            val latitude = Prefs.getLastLatitude(this).toDouble()
            val longitude = Prefs.getLastLongitude(this).toDouble()
            intent.putExtra("LAT", latitude)
            intent.putExtra("LNG", longitude)
        }
    }

    /**
     * Adds an overlay only if the part has none yet, then leaves move mode: mode returns to 0 and
     * the move view is reset and hidden, which undoes what moveTo set up.
     */
    override fun onPartReady(mapPart: MapPart) {
        hideProgressView()
        showMainControls()
        if (partOverlays[mapPart] == null) {
            addPartOverlay(mapPart)
        }
        mode = 0
        val moveView = mapMoveView
        moveView.reset()
        moveView.visibility = View.GONE
    }

    /**
     * Starts from empty overlays and an empty clusterer. Points are added one by one without
     * reclustering, and recluster runs once after the whole batch.
     */
    fun loadMapOverlays(map: Map?) {
        clearOverlays()
        if (map != null) {
            for (mapPart in map.mapParts) {
                addPartOverlay(mapPart)
            }
            for (mapPoint in map.mapPoints) {
                addPointToCache(mapPoint)
            }
            mapController.recluster()
        } else {
            clearOverlays()
        }
    }

    override fun showInfo(mapPart: MapPart) {
        val partId = mapPart.id
        val dialog = MapPartInfoDialog()
        val args = Bundle()
        args.putLong("ARG_MAP_PART_ID", partId)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "InfoMapPartDialog")
    }

    /**
     * The parts control is shown only when a map is given and has at least one part. Otherwise it
     * becomes INVISIBLE, so it keeps its layout space.
     */
    fun updateMapButtonVisibility(map: Map?) {
        if (map != null && !map.mapParts.isEmpty()) {
            mapControllView.partsControlView.visibility = View.VISIBLE
        } else {
            mapControllView.partsControlView.visibility = View.INVISIBLE
        }
    }

    override fun setMoveTarget(anchorPosition: AnchorPosition) {
        val moveView = mapMoveView
        moveView.anchorPosition = anchorPosition
        moveView.updateAnchor()
    }

    fun updatePremiumUi(premiumExists: Boolean) {
        if (premiumExists) {
            buyPremiumButton.visibility = View.GONE
            premiumLabelThumb.visibility = View.VISIBLE
        } else {
            buyPremiumButton.visibility = View.VISIBLE
            premiumLabelThumb.visibility = View.GONE
        }
    }

    /**
     * Uses the part count to find out whether the copy succeeded, because a failed copy takes its
     * new part out of the list again. For example, 3 parts before and 4 after means success, so
     * the source is deleted; 3 after means failure, so the source is kept. deleteMapPart then
     * needs an active map.
     */
    override fun movePartToMap(map: Map, partId: Long) {
        val partCount = map.mapParts.size
        copyPartToMap(map, partId)
        if (map.mapParts.size <= partCount) {
            return
        }
        deleteMapPart(mapRepository.findPartById(partId)!!)
    }

    /**
     * Picks exactly one padding source in priority order: a visible move view, then the point
     * panel (no padding), then an open tool panel's top offset, and finally the navigation sheet.
     */
    fun updateMapPadding() {
        if (mapMoveView.visibility == View.VISIBLE) {
            setMapPadding(mapMoveView.googleMapPadding)
        } else if (isPointFragmentShown()) {
            setMapPadding(null)
        } else {
            val fragment = activeFragment
            if (fragment != null) {
                setMapPadding(fragment.getTopOffset())
            } else {
                setMapPadding(mapNavigationView.googleMapPadding)
            }
        }
    }

    /**
     * Order matters here. The map and clusterer must exist before listeners are set and before
     * overlays for the active map are loaded. The camera is positioned next, and only then is a
     * launch VIEW intent handled, so an import starts against a ready map.
     */
    override fun onMapReady(newMap: MapDelegateHolder) {
        this.googleMap = newMap
        val clusterManager = ClusterManager(this, newMap)
        mapController = clusterManager
        // A single DeletePointsContext serves as both the clusterer's listener and its renderer's
        // manager.
        val clickListener = DeletePointsContext(this, 0)
        clusterManager.listener = clickListener
        (clusterManager.renderer as ClusterRenderer).manager = clickListener
        googleMap!!.setOnMapClickListener(MainActivityListener(this))
        googleMap!!.setOnPolylineClickListener(app.maps.ui.TrackPolylineClickListener(this))
        googleMap!!.setOnCameraMoveListener(this)
        googleMap!!.setOnCameraChangeListener(this)
        // Прямые вызовы делегата карты для регистрации слушателей
        val map = googleMap!!
        try {
            val delegate = map.primary as MapDelegateProxy
            val parcel = delegate.obtainParcel()
            // Passes a CameraIdleListenerStub wrapping this activity through the map delegate.
            ParcelCodec.writeBinder(parcel, CameraIdleListenerStub(this))
            delegate.transactVoid(parcel, 87)
        } catch (e1: RemoteException) {
            throw a0_2(e1)
        }
        val sameMap = googleMap!!
        try {
            val delegate = sameMap.primary as MapDelegateProxy
            val parcel = delegate.obtainParcel()
            ParcelCodec.writeBinder(parcel, null)
            delegate.transactVoid(parcel, 29)
        } catch (e1: RemoteException) {
            throw a0_2(e1)
        }
        // The compass is turned off through the public settings before the raw UI-settings
        // transaction below.
        newMap.getUiSettings().setCompassEnabled(false)
        val uiSettings = newMap.getUiSettings()
        try {
            val delegate = uiSettings.delegate
            val parcel = delegate.obtainParcel()
            parcel.writeInt(0)
            delegate.transactVoid(parcel, 3)
        } catch (e1: RemoteException) {
            throw a0_2(e1)
        }
        mapControllView.attachMap(googleMap, this)
        val activeMap = mapRepository.activeMap
        if (activeMap != null) {
            loadMapOverlays(activeMap)
            updateMapButtonVisibility(activeMap)
            mapNavigationView.setActiveMap(activeMap)
            updateDownloadTimer(activeMap)
        }
        // My-location is disabled only when both fine and coarse permissions are missing; either
        // one alone turns it on.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
            && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0
        ) {
            newMap.setMyLocationEnabled(false)
        } else {
            newMap.setMyLocationEnabled(true)
        }
        if (lastLocation != null) {
            centerOnLastLocation()
        } else {
            // The stored camera uses 0 as its default, so a saved latitude or longitude of exactly
            // 0 is treated as having no saved position, and the camera stays where it is.
            val lastLng = PreferenceUtils.getPreferences(this).getFloat("last_lng_WhenAppClosed", 0.0f)
            val lastLat = PreferenceUtils.getPreferences(this).getFloat("last_lat_WhenAppClosed", 0.0f)
            val lastZoom = PreferenceUtils.getPreferences(this).getFloat("last_zoom_WhenAppClosed", 0.0f)
            if (lastLat != 0.0f && lastLng != 0.0f) {
                moveCamera(LatLng(lastLat.toDouble(), lastLng.toDouble()), lastZoom, null)
            }
        }
        // Later VIEW intents arrive through onNewIntent, which calls the same handler.
        handleViewIntent(intent)
    }

    /**
     * The GPS-off banner shows only when GPS is off and no tool panel is open.
     */
    fun updateGpsDisabledView(gpsEnabled: Boolean) {
        if (gpsEnabled) {
            gpsDisabledView.visibility = View.GONE
        } else if (activeFragment != null) {
            gpsDisabledView.visibility = View.GONE
        } else {
            gpsDisabledView.visibility = View.VISIBLE
        }
    }

    /**
     * The progress view appears only when the generate-all-tiles preference is on. showAd does
     * nothing for premium users.
     */
    override fun onPartUpdated(mapPart: MapPart) {
        if (Prefs.isGenerateAllTiles(this)) {
            showProgressView()
        }
        showAd()
    }

    /**
     * Every overlay receives the same alpha together with its own part. The move view follows the
     * same value, so a part being moved matches the others.
     */
    fun setOverlayTransparency(alpha: Float) {
        for (mapPart in partOverlays.keys) {
            val overlay = partOverlays[mapPart]
            if (overlay != null) {
                overlay.updateState(alpha, mapPart)
            }
        }
        mapMoveView.setTransparency(alpha)
    }

    override fun showNewMapDialog() {
        val isPremiumVersion = isPremium()
        val newMapDialog = NewMapDialog()
        val args = Bundle()
        args.putBoolean("ARG_PREMIUM_VERSION", isPremiumVersion)
        newMapDialog.arguments = args
        newMapDialog.show(supportFragmentManager, "NewMapDialog")
        AnalyticsUtil.logEvent(firebaseAnalytics, "map_new")
    }

    /**
     * The overlay is released before its entry is removed. A part with no overlay is a no-op.
     */
    fun removePartOverlay(mapPart: MapPart) {
        val overlay = partOverlays[mapPart]
        if (overlay != null) {
            overlay.release()
            partOverlays.remove(mapPart)
        }
    }

    override fun onTrackExported(track: Track, itemId: String, extension: String) {}

    override fun onMapExported(fileName: String, extension: String) = exportTrack(fileName, extension)

    /**
     * Takes the clusterer's write lock. algorithm.unlock() in the finally block is expected to release
     * it, so the lock is freed even when removal throws.
     */
    fun removePointFromCache(mapPoint: MapPoint) {
        val algorithm = mapController.processor
        algorithm.lock.writeLock().lock()
        try {
            algorithm.removeItem(mapPoint)
        } finally {
            algorithm.unlock()
        }
    }

    override fun showMapInfo(map: Map) {
        val mapId = map.id
        val dialog = MapInfoDialogFragment()
        val args = Bundle()
        args.putLong("ARG_MAP_ID", mapId)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "InfoMapDialog")
    }

    /**
     * Only from API 33 up is there a notification permission to ask for; below that the call does
     * nothing. The answer comes back under 109.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 109)
        }
    }

    override fun onCameraIdle() {
        refreshMapState(false)
    }

    /**
     * Both texts go straight to the progress view, and a null description is passed through as
     * null.
     */
    fun setHtmlText(status: String?, description: String?) {
        progressView.setProgressStatus(status)
        progressView.setProgressDescription(description)
    }

    fun setProgressText(status: String?, description: String?) = setHtmlText(status, description)

    /**
     * The animation runs from alpha 0 to 1 and back in reverse for ever. Each half lasts 1000 ms,
     * so one blink takes 2 s, and it keeps going until something else clears the animation.
     */
    fun startTrackBlinking() {
        val button = trackBtn
        button.icon.setImageResource(R.drawable.ic_track_active)
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.duration = 1000L
        button.icon.startAnimation(alphaAnimation)
    }

    /**
     * ID opens an existing point, while LAT/LNG place a new one. The panel is added if the
     * container is empty and replaced otherwise. mode 12 routes back presses to the panel's view
     * model.
     */
    fun showAddPointFragment(mapPoint: MapPoint?, latLng: LatLng?) {
        val bundle = Bundle()
        if (mapPoint != null) {
            bundle.putLong("ID", mapPoint.id)
        }
        if (latLng != null) {
            Log.d("AddMapPointFragment", "latLng in newiNstance = $latLng")
            bundle.putDouble("LAT", latLng.latitude)
            bundle.putDouble("LNG", latLng.longitude)
        }
        val fragment = AddMapPointFragment()
        fragment.arguments = bundle
        addMapPointFragment = fragment
        val fragmentManager = supportFragmentManager
        // The container is checked, not the field, because the field is already set to the new
        // fragment at this point.
        if (fragmentManager.findFragmentById(addMapPointContainer.id) as ToolsBaseFragment? == null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(addMapPointContainer.id, addMapPointFragment!!)
            transaction.commit()
        } else {
            val transaction = fragmentManager.beginTransaction()
            val containerId = addMapPointContainer.id
            val pointFragment = addMapPointFragment
            if (containerId == 0) {
                throw IllegalArgumentException("Must use non-zero containerViewId")
            }
            transaction.replace(containerId, pointFragment!!)
            transaction.commit()
        }
        mode = 12
        hideMainControls()
    }

    /**
     * The dialog shows the track-notification picture at full width and 300 px high, and explains
     * why notifications are needed. Cancel just closes it.
     */
    fun showNotificationPermissionDialog() {
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.track_notification)
        imageView.layoutParams = FrameLayout.LayoutParams(-1, 300)
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.writing_track)
        builder.iconResId = R.mipmap.ic_launcher
        builder.customView = imageView
        builder.message = getString(R.string.request_post_notif_permission_info)
        builder.setPositiveButton(R.string.ok_text, DeletePointsContext(this, 1))
        builder.setNegativeButton(R.string.cancel_text, null)
        builder.create().show()
    }

    fun showMainControls() {
        mapNavigationView.visibility = View.VISIBLE
        // The sheet button shows only when the sheet is hidden (5) or expanded (3), the
        // BottomSheetBehavior state constants; in any other state it is hidden.
        val state = mapNavigationView.bottomSheetBehavior.state
        if (state != 5 && state != 3) {
            mapNavigationControlBtn.visibility = View.GONE
        } else {
            mapNavigationControlBtn.visibility = View.VISIBLE
        }
        menuBtn.visibility = View.VISIBLE
        toolsBtn.visibility = View.VISIBLE
        trackBtn.visibility = View.VISIBLE
        updateMapPadding()
        updateMapButtonVisibility(mapRepository.activeMap)
        updateGpsDisabledView(isGpsEnabled)
    }

    fun centerOnLastLocation() {
        val location = lastLocation
        if (location != null) {
            moveToLocation(LatLng(location.latitude, lastLocation!!.longitude))
        }
    }

    /**
     * If the bounds equal FileUtils.getDefaultBounds() (the comparison checks the south-west
     * latitude and both north-east coordinates), the camera goes to 45,15 at zoom 0. Any other
     * bounds go to zoomToBounds with the same callback.
     */
    fun animateToBounds(bounds: LatLngBounds, callback: CameraCallback?) {
        val defaultBounds = FileUtils.getDefaultBounds()
        val southwest = bounds.southwest
        val isDefault: Boolean = if (southwest.latitude == defaultBounds.southwest.latitude) {
            val longitude = southwest.longitude
            if (longitude == longitude) {
                val northeast = bounds.northeast
                val defaultNortheast = defaultBounds.northeast
                northeast.latitude == defaultNortheast.latitude && northeast.longitude == defaultNortheast.longitude
            } else {
                false
            }
        } else {
            false
        }
        if (isDefault) {
            moveCamera(LatLng(45.0, 15.0), 0.0f, callback)
        } else {
            zoomToBounds(bounds, callback)
        }
    }

    /**
     * The tutorial becomes INVISIBLE while progress shows, because both views use the same screen
     * area. hideProgressView does not bring the tutorial back.
     */
    fun showProgressView() {
        progressView.visibility = View.VISIBLE
        tutorialView.visibility = View.INVISIBLE
    }

    /**
     * The same add-or-replace logic as showAddPointFragment, applied to the tool container.
     * activeFragment is set first, so padding and banner checks already see the new panel.
     */
    fun showOverlayFragment(fragment: ToolsBaseFragment) {
        activeFragment = fragment
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentById(fragmentContainer.id) as ToolsBaseFragment? == null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(fragmentContainer.id, fragment)
            transaction.commit()
        } else {
            val transaction = fragmentManager.beginTransaction()
            val containerId = fragmentContainer.id
            if (containerId == 0) {
                throw IllegalArgumentException("Must use non-zero containerViewId")
            }
            transaction.replace(containerId, fragment)
            transaction.commit()
        }
    }

    /**
     * Sends action 3 to the service, forgets the recorder's current track and deletes track.csv
     * from the service's files folder. locationService must already be bound, or the !! throws.
     */
    override fun onCancel() {
        val serviceIntent = Intent(this, LocationBackgroundService::class.java)
        serviceIntent.putExtra("MyBackgroundService.action", 3)
        ServiceStarter.start(this, serviceIntent)
        val service = locationService!!
        TrackRecorder.getInstance().currentTrack = null
        val file = File(service.filesDir, "track.csv")
        if (file.exists()) {
            file.delete()
        }
        AnalyticsUtil.logEvent(firebaseAnalytics, "track_cancel")
    }

    /**
     * A track starts only when the map exists and GPS is on. With GPS off the user is asked
     * through a confirm dialog, and without a map only a toast is shown.
     */
    fun startTrack() {
        if (googleMap != null) {
            if (isGpsEnabled) {
                startTrackBlinking()
                val serviceIntent = Intent(this, LocationBackgroundService::class.java)
                serviceIntent.putExtra("MyBackgroundService.action", 2)
                ServiceStarter.start(this, serviceIntent)
                Toast.makeText(this, R.string.track_start, Toast.LENGTH_SHORT).show()
            } else {
                Dialogs.showConfirm(
                    this,
                    getString(R.string.gps_disabled_disabled), R.drawable.ic_gps,
                    MainActivityAction(this, 2)
                )
            }
        } else {
            Toast.makeText(this, R.string.unable_to_start_track, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only parts of type 0 can be moved; any other type gets a toast. An open tools fan is closed
     * by clicking its button. The part's tile overlay is removed so only the move view's image
     * shows, and mode 2 lasts until onPartReady or onPartSaved.
     */
    override fun moveTo(mapPart: MapPart) {
        if (mapPart.type == 0) {
            mapMoveView.setMapPart(mapPart)
            mapMoveView.attachMap(googleMap!!)
            mapMoveView.loadImage(FileUtils.partFile(this, mapPart), null)
            if (toolsOpened) {
                toolsBtn.performClick()
            }
            removePartOverlay(mapPart)
            hideMainControls()
            val bundle = Bundle()
            bundle.putString("item_name", mapPart.name)
            e_2.B(firebaseAnalytics, "fragment_move", bundle)
            mode = 2
        } else {
            Toast.makeText(this, R.string.move_sqlite_fragment_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Premium state is applied right away, and the follow-up runnable runs 2000 ms later.
     */
    override fun onSetupFinished() {
        updatePremiumUi(isPremium())
        Handler().postDelayed(MainActivityRunnable(this, 2), 2000L)
    }

    override fun rename(mapPart: MapPart) {
        val partId = mapPart.id
        val dialog = EditMapPartDialog()
        val args = Bundle()
        args.putLong("ARG_MAP_PART_ID", partId)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "EditMapPartDialog")
    }

    /**
     * Unlike onPartReady, this saves the part, marks its map as edited and always adds an overlay
     * before leaving move mode.
     */
    override fun onPartSaved(mapPart: MapPart) {
        val repository = mapRepository
        mapPart.save()
        val map = repository.findMapById(mapPart.mid)
        if (map != null) {
            MapManager.markEdited(map)
        }
        addPartOverlay(mapPart)
        hideProgressView()
        showMainControls()
        mode = 0
        val moveView = mapMoveView
        moveView.reset()
        moveView.visibility = View.GONE
    }

    /**
     * mapChanged is computed before activateMap, so it compares against the previously active map.
     * Overlays reload only on a real change. If the map has no bounds, the timer is updated here
     * directly; otherwise the CameraCallback receives the map.
     */
    override fun onMapSelected(map: Map) {
        val activeMap = mapRepository.activeMap
        val mapChanged = !(activeMap != null && activeMap.id == map.id)
        mapRepository.activateMap(map)
        if (mapChanged) {
            loadMapOverlays(map)
        }
        val bounds = Map.getBounds(map)
        if (bounds != null) {
            animateToBounds(bounds, CameraCallback(this, map, 0))
        } else {
            updateDownloadTimer(map)
        }
        updateMapButtonVisibility(map)
        mapNavigationView.setActiveMap(map)
    }

    /**
     * Premium state may have changed, so the overlays and the timer of the active map are rebuilt.
     */
    override fun onBillingDisconnected() {
        updatePremiumUi(isPremium())
        val activeMap = mapRepository.activeMap
        if (activeMap != null) {
            loadMapOverlays(activeMap)
            updateDownloadTimer(activeMap)
        }
    }

    /**
     * Shows progress first, then runs the split on a new single-thread executor; each call creates
     * its own executor.
     */
    override fun splitMapByFragments(map: Map) {
        showProgressView()
        Executors.newSingleThreadExecutor().execute(MapWorkRunnable(12, this, map))
    }

    override fun showTutorial(tutorialItem: TutorialItem) {
        runOnUiThread(MapWorkRunnable(11, this, tutorialItem))
    }

    /**
     * The overlay starts with the controll view's current transparency. An existing entry for the
     * same part is replaced.
     */
    fun addPartOverlay(mapPart: MapPart) {
        partOverlays[mapPart] = PartTileOverlay(this, mapPart, googleMap, mapControllView.transparrency)
    }

    override fun onCameraMove() {
        refreshMapState(true)
    }

    /**
     * Does not recluster. Callers add points in batches and call recluster themselves
     * (loadMapOverlays, saveResult).
     */
    fun addPointToCache(mapPoint: MapPoint) {
        val algorithm = mapController.processor
        algorithm.lock.writeLock().lock()
        try {
            algorithm.addItem(mapPoint)
        } finally {
            algorithm.unlock()
        }
    }

    /**
     * Sends action 3 to the service, as onCancel does, then exports the recorder's current track
     * with the given name and extension. locationService must be bound.
     */
    override fun exportTrack(fileName: String, extension: String) {
        val serviceIntent = Intent(this, LocationBackgroundService::class.java)
        serviceIntent.putExtra("MyBackgroundService.action", 3)
        ServiceStarter.start(this, serviceIntent)
        val callback = MainActivityListener(this)
        locationService!!
        val track = TrackRecorder.getInstance().currentTrack
        TrackExportTask(callback, track).execute(fileName, extension)
    }

    /**
     * Does nothing until billing is ready. Premium users, and maps without a download record, get
     * no timer. An expired record (remaining time below 0) posts the runnable instead. Otherwise
     * the single timer thread is created or reused, and its download and callback are replaced
     * with this map's values.
     */
    fun updateDownloadTimer(map: Map?) {
        if (isBillingReady()) {
            if (!isPremium() && map != null) {
                val download = MapDownloadChecker.findDownload(map.id)
                if (download == null) {
                    hideMapTimer()
                } else if (MapDownloadChecker.getRemainingTime(download) < 0L) {
                    runOnUiThread(MainActivityRunnable(this, 1))
                } else {
                    if (mapTimerThread == null) {
                        val newThread = MapTimerThread()
                        mapTimerThread = newThread
                        newThread.start()
                    }
                    timerView.setOnClickListener(MenuClickListener(this, 9))
                    val thread = mapTimerThread!!
                    thread.download = download
                    thread.callback = MainActivityListener(this)
                }
            } else {
                hideMapTimer()
            }
        }
    }

    override fun onTransparencyChanged(alpha: Float) {
        setOverlayTransparency(alpha)
    }

    /**
     * Releases every overlay before clearing the table. The clusterer is then emptied under its
     * write lock, with unlock in finally.
     */
    fun clearOverlays() {
        for (mapPart in partOverlays.keys) {
            val overlay = partOverlays[mapPart]
            if (overlay != null) {
                overlay.release()
            }
        }
        partOverlays.clear()
        val algorithm = mapController.processor
        algorithm.lock.writeLock().lock()
        try {
            algorithm.clearItems()
        } finally {
            algorithm.unlock()
        }
    }

    /**
     * Until read_help is set, the instruction prompt appears on the first two attempts. Example:
     * count 0 shows the prompt and stores 1, count 1 shows it and stores 2, and count 2 opens the
     * creation screen under 1001. The MAX_VALUE check keeps count + 1 from overflowing.
     */
    override fun startCreateMapFragment() {
        if (!PreferenceUtils.getPreferences(this).getBoolean("read_help", false)
            && PreferenceUtils.getPreferences(this).getInt("showReadInstructionCount", 0) < 2
        ) {
            val count = PreferenceUtils.getPreferences(this).getInt("showReadInstructionCount", 0)
            if (count < Int.MAX_VALUE) {
                PreferenceUtils.getPreferences(this).edit().putInt("showReadInstructionCount", count + 1)
                    .apply()
            }
            val laterListener = DeletePointsContext(this, 2)
            val builder = AlertDialogBuilder(this)
            builder.setMessage(R.string.first_read_instruction_text)
            builder.iconResId = R.drawable.ic_help
            builder.setPositiveButton(R.string.look_text, DialogActionListener(this, 1))
            builder.setNegativeButton(R.string.later, laterListener)
            builder.create().show()
        } else {
            val intent = Intent(this, CreateMapFragmentActivity::class.java)
            putLocationExtras(intent)
            startActivityForResult(intent, 1001)
            AnalyticsUtil.logEvent(firebaseAnalytics, "fragment_add_begin")
        }
    }

    /**
     * Clears the thread's isRunning flag and drops the reference, so the next updateDownloadTimer
     * starts a fresh thread. The timer view is hidden and stops taking clicks.
     */
    fun hideMapTimer() {
        val thread = mapTimerThread
        if (thread != null) {
            thread.isRunning = false
        }
        mapTimerThread = null
        timerView.visibility = View.GONE
        timerView.setOnClickListener(null)
    }

    /**
     * Only asks for confirmation; MapTrackTask does the removal.
     */
    override fun removeMap(map: Map) {
        Dialogs.showConfirm(
            this,
            getString(R.string.confirm_delete_map, map.name), R.drawable.ic_delete,
            MapTrackTask(this, map, 0)
        )
        val bundle = Bundle()
        bundle.putString("item_name", map.name)
        e_2.B(firebaseAnalytics, "map_delete", bundle)
    }

    /**
     * Works on the active map, which must exist. The row, database, tile folder and list entry are
     * removed first, and the UI update is then posted through runOnUiThread, so this can run on a
     * worker thread such as the move path.
     */
    fun deleteMapPart(mapPart: MapPart) {
        val map = mapRepository.activeMap
        mapPart.delete()
        deleteDatabase("db.sqlite")
        FileUtils.deleteFolder(FileUtils.getTileFolder(this, mapPart))
        map!!.mapParts.remove(mapPart)
        MapManager.markEdited(map)
        runOnUiThread(MapWorkRunnable(14, this, mapPart))
    }

    override fun onMoveStep(step: Int) {
        mapMoveView.move(step)
    }

    /**
     * Removes the tool panel, returns to the idle map and restores the controls. Zoom gestures are
     * turned back on and the zoom range is reset to 2 to 21.
     */
    override fun resetMapState() {
        val fragment = activeFragment
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            activeFragment = null
        }
        mode = 0
        showMainControls()
        googleMap!!.getUiSettings().setZoomGesturesEnabled(true)
        googleMap!!.setMaxZoom(21.0f)
        googleMap!!.setMinZoom(2.0f)
        mode = 0
    }

    override fun uploadMap(map: Map) {
        val intent = Intent(this, UploadMapActivity::class.java)
        intent.putExtra("MID", map.id)
        startActivity(intent)
    }

    /**
     * isMapExportBlocked is false for a null map, so the dialog branch needs an active map or the
     * !! throws.
     */
    fun exportMapPoints() {
        requestStoragePermission()
        val activeMap = mapRepository.activeMap
        if (isMapExportBlocked(activeMap)) {
            Dialogs.showMessage(this, getString(R.string.no_available_poinys_export))
        } else {
            val mapId = activeMap!!.id
            val dialog = ExportMapDialogFragment()
            val args = Bundle()
            args.putLong("ARG_MAP_ID", mapId)
            dialog.arguments = args
            dialog.show(supportFragmentManager, "ExportMapPointsDialog")
        }
        AnalyticsUtil.logEvent(firebaseAnalytics, "markers_export")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Extras the creation screen leaves out fall back to defaults: now for the
                // creation time, visible, coordinates 0 and zoom 0 to 16.
                if (data!!.getBooleanExtra("new_part_complete", false)) {
                    val newMapPart = MapPart()
                    newMapPart.name = data.getStringExtra("new_part_name")
                    newMapPart.createdTimestamp =
                        data.getLongExtra("new_part_created_timestamp", System.currentTimeMillis())
                    newMapPart.isVisible = data.getBooleanExtra("new_part_visible", true)
                    newMapPart.neLat = data.getDoubleExtra("new_part_ne_lat", 0.0)
                    newMapPart.neLog = data.getDoubleExtra("new_part_ne_log", 0.0)
                    newMapPart.swLat = data.getDoubleExtra("new_part_sw_lat", 0.0)
                    newMapPart.swLog = data.getDoubleExtra("new_part_sw_log", 0.0)
                    newMapPart.minZoom = data.getIntExtra("new_part_min_zoom", 0)
                    newMapPart.maxZoom = data.getIntExtra("new_part_max_zoom", 16)
                    mapRepository.addPartToActiveMap(newMapPart)
                    addPartOverlay(newMapPart)
                    val navigationView = mapNavigationView
                    val partItems = navigationView.mapPartItems
                    // The new item goes one slot before the end, so the existing last entry stays
                    // last. For example, with 3 items it is inserted at index 2. The list must
                    // hold at least one item.
                    partItems.add(partItems.size - 1, MapPartItem(newMapPart))
                    navigationView.notifyMapPartsChanged()
                    navigationView.updateNavigationButtons()
                    navigationView.updateTitle()
                    val listener = navigationView.listener
                    val isFirstLoad = navigationView.isFirstLoad
                    (listener as MainActivity).scheduleDelayedUpdate(isFirstLoad)
                    updateMapButtonVisibility(mapRepository.activeMap)
                    Toast.makeText(
                        this,
                        R.string.successfull_added_fragment_text,
                        Toast.LENGTH_SHORT
                    ).show()
                    val bundle = Bundle()
                    bundle.putString("item_name", newMapPart.name)
                    e_2.B(firebaseAnalytics, "fragment_add_end", bundle)
                }
            } else {
                val pointExtensions = PointFormats.extensions
                var extension = ""
                if (requestCode == 1002) {
                    // 1002 is the point-file picker from openFilePicker. The extension is taken
                    // from the display name after the last dot: "trip.KML" gives "KML", and a name
                    // with no dot gives "".
                    val uri = data!!.data
                    val cursor = contentResolver.query(uri!!, null, null, null, null)!!
                    val columnIndex = cursor.getColumnIndex("_display_name")
                    cursor.moveToFirst()
                    val fileName = cursor.getString(columnIndex)
                    if (fileName != null && fileName.contains(".")) {
                        extension = fileName.substring(fileName.lastIndexOf(".") + 1)
                    }
                    var supported = false
                    // Only the first two entries of PointFormats.extensions can be imported,
                    // compared without case.
                    for (index in 0 until 2) {
                        if (pointExtensions[index].equals(extension, ignoreCase = true)) {
                            supported = true
                            break
                        }
                    }
                    if (supported) {
                        val callback = MainActivityListener(this)
                        ImportTask(callback, this, uri).execute(extension)
                        showAd()
                        return
                    }
                    Toast.makeText(this, R.string.file_unsupported, Toast.LENGTH_SHORT).show()
                    return
                }
                if (requestCode == 1003) {
                    // For 1003, action 1 shows the parts of the given map and action 2 selects it;
                    // the selected map must exist. Any other action is ignored.
                    val action = data!!.getIntExtra("action", 0)
                    if (action == 1) {
                        val mapId = data.getLongExtra("id", -1L)
                        mapNavigationView.showMapParts(mapRepository.findMapById(mapId))
                        drawerLayout.closeDrawers()
                    } else if (action == 2) {
                        val mapId = data.getLongExtra("id", -1L)
                        onMapSelected(mapRepository.findMapById(mapId)!!)
                        drawerLayout.closeDrawers()
                    }
                } else if (requestCode == 1004) {
                    val action = data!!.getIntExtra("action", 0)
                    if (action == 2) {
                        val trackId = data.getLongExtra("id", -1L)
                        val track = TrackStore.getInstance().findTrackById(trackId)
                        if (track != null) {
                            // The track is drawn once. Opening it again only moves the camera.
                            if (trackOverlays[track] == null) {
                                val overlay = TrackOverlay()
                                trackOverlays[track] = overlay
                                overlay.addTrack(this, googleMap, track)
                            }
                            val trackLatLngs = track.trackLatLngs
                            val latLngBounds: LatLngBounds?
                            if (trackLatLngs.size >= 2) {
                                var minLat = 90.0
                                var maxLat = -90.0
                                var minLng = 180.0
                                var maxLng = -180.0
                                for (latLng in trackLatLngs) {
                                    minLat = Math.min(minLat, latLng.latitude)
                                    maxLat = Math.max(maxLat, latLng.latitude)
                                    val longitude = latLng.longitude
                                    minLng = Math.min(minLng, longitude)
                                    maxLng = Math.max(maxLng, longitude)
                                }
                                latLngBounds = LatLngBounds(LatLng(minLat, minLng), LatLng(maxLat, maxLng))
                            } else {
                                latLngBounds = null
                            }
                            zoomToBounds(latLngBounds, null)
                        }
                        drawerLayout.closeDrawers()
                    }
                } else if (requestCode == 1005) {
                    importMapFile(data!!.data, null)
                    AnalyticsUtil.logEvent(firebaseAnalytics, "map_import")
                } else {
                    if (requestCode == 104) {
                        if (data != null) {
                            val exportUri = data.data
                            // The map id is removed right after reading, so a later result cannot
                            // reuse a stale id.
                            val mapId = resultIntent.getLongExtra("mid", -1L)
                            resultIntent.removeExtra("mid")
                            val sharedUri = MapExporter.exportMap(this, mapRepository.findMapById(mapId), exportUri)
                            if (sharedUri != null) {
                                Toast.makeText(this, getString(R.string.map_exported), Toast.LENGTH_SHORT)
                                    .show()
                                val title = getString(R.string.share_map)
                                val shareIntent = Intent()
                                shareIntent.action = Intent.ACTION_SEND
                                shareIntent.putExtra("android.intent.extra.STREAM", sharedUri)
                                shareIntent.type = "*/*"
                                startActivity(Intent.createChooser(shareIntent, title))
                            } else {
                                Toast.makeText(this, R.string.error_while_export_map, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    } else if (requestCode == 108) {
                        if (data != null) {
                            val exportUri = data.data
                            val callback = DeletePointsContext(this, 1)
                            val partId = resultIntent.getLongExtra("fid", -1L)
                            resultIntent.removeExtra("fid")
                            val mapPart = mapRepository.findPartById(partId)
                            Executors.newSingleThreadExecutor().execute(
                                BackgroundTask(this, exportUri, callback, mapPart)
                            )
                        }
                    } else if (requestCode == 105) {
                        if (data != null) {
                            var mapPointsExportUri: Uri? = data.data
                            val mapId = resultIntent.getLongExtra("mid", -1L)
                            resultIntent.removeExtra("mid")
                            val ext: String? = resultIntent.getStringExtra("ext")
                            resultIntent.removeExtra("ext")
                            // The map named by the stashed id must still exist, or the !! throws.
                            val mapPoints = mapRepository.findMapById(mapId)!!.mapPoints
                            var exported = false
                            if (ext != null) {
                                var supported = false
                                // Only the first two point formats are written. Of those, only
                                // "wpt" and "kml" produce content here, with a case-sensitive
                                // match, and any other extension leaves content null and reports
                                // an error.
                                for (index in 0 until 2) {
                                    if (pointExtensions[index].equals(ext, ignoreCase = true)) {
                                        supported = true
                                        break
                                    }
                                }
                                if (supported) {
                                    val content: String?
                                    if (ext == "wpt") {
                                        val builder =
                                            StringBuilder("OziExplorer Waypoint File Version 1.1\nWGS 84\nReserved 2\nReserved 3\n")
                                        val fields = arrayOfNulls<String>(24)
                                        var index = 0
                                        while (index < mapPoints.size) {
                                            val mapPoint = mapPoints[index]
                                            // index is raised before it is written, so numbering
                                            // starts at 1: three points get 1, 2 and 3.
                                            index++
                                            fields[0] = index.toString()
                                            // Commas in name and description become dots, because
                                            // commas separate the fields.
                                            fields[1] = mapPoint.name.replace(",", ".")
                                            fields[2] = mapPoint.latitude.toString()
                                            fields[3] = mapPoint.longitude.toString()
                                            fields[4] = ""
                                            fields[5] = "0"
                                            fields[6] = "1"
                                            fields[7] = "3"
                                            fields[8] = ""
                                            fields[9] = ""
                                            fields[10] = mapPoint.description.replace(",", ".")
                                            fields[11] = "0"
                                            fields[12] = "0"
                                            fields[13] = "0"
                                            fields[14] = "-777"
                                            fields[15] = ""
                                            fields[16] = ""
                                            fields[17] = ""
                                            fields[18] = ""
                                            fields[19] = ""
                                            fields[20] = ""
                                            fields[21] = ""
                                            fields[22] = ""
                                            fields[23] = ""
                                            // Arrays.toString gives "[a, b, ...]". Cutting the
                                            // brackets leaves the fields joined by ", ", for
                                            // example "1, Camp, 45.1, 15.2, , 0, 1, 3, ...".
                                            val line = Arrays.toString(fields)
                                            builder.append(line.substring(1, line.length - 1))
                                            builder.append("\n")
                                        }
                                        content = builder.toString()
                                    } else if (ext == "kml") {
                                        val styles = HashMap<String?, String>()
                                        for (mapPoint in mapPoints) {
                                            // For icon type 0 the icon string must parse as an
                                            // integer, which becomes the hue; a non-numeric icon
                                            // throws NumberFormatException.
                                            if (mapPoint.iconType == 0) {
                                                val color = z2_2.d(
                                                    String.format(
                                                        "%08X",
                                                        Color.HSVToColor(
                                                            floatArrayOf(
                                                                Integer.parseInt(mapPoint.icon).toFloat(),
                                                                100.0f,
                                                                50.0f
                                                            )
                                                        ) and 0.inv()
                                                    ).lowercase()
                                                )
                                                styles[mapPoint.icon] = color
                                                continue
                                            }
                                            if (mapPoint.iconType == 1) {
                                                styles["MapsExplorerPointStyleImage"] = z2_2.d("ffff0000")
                                                continue
                                            }
                                            styles["MapsExplorerPointStyleOther"] = z2_2.d("ffff0000")
                                        }
                                        val builder =
                                            StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://earth.google.com/kml/2.2\">\n<Document>\n<name>MapsExplorer Data</name>\n")
                                        // Keys are unique, so each style is written once however
                                        // many points use it. The styles come out in HashMap
                                        // order, not point order.
                                        for (styleId in styles.keys) {
                                            builder.append("<Style id = \"")
                                            builder.append(styleId)
                                            builder.append("\">\n<IconStyle>\n<color>")
                                            builder.append(styles[styleId])
                                            builder.append("</color>\n</IconStyle>\n</Style>\n")
                                        }
                                        for (mapPoint in mapPoints) {
                                            builder.append("<Placemark>\n<name>")
                                            builder.append(TextUtils.htmlEncode(mapPoint.name))
                                            builder.append("</name>\n<description>")
                                            builder.append(TextUtils.htmlEncode(mapPoint.description))
                                            builder.append("</description>\n<styleUrl>#")
                                            builder.append(mapPoint.icon)
                                            builder.append("</styleUrl>\n<Point>\n<coordinates>")
                                            // KML coordinates put longitude first, then latitude.
                                            builder.append(mapPoint.longitude)
                                            builder.append(",")
                                            builder.append(mapPoint.latitude)
                                            builder.append("</coordinates>\n</Point>\n</Placemark>\n")
                                        }
                                        content = builder.append("</Document>\n</kml>\n").toString()
                                    } else {
                                        content = null
                                    }
                                    if (content != null) {
                                        try {
                                            val descriptor = contentResolver.openFileDescriptor(
                                                mapPointsExportUri!!, "w"
                                            )
                                            val stream = FileOutputStream(descriptor!!.fileDescriptor)
                                            val writer = OutputStreamWriter(stream)
                                            writer.write(content)
                                            writer.close()
                                            exported = true
                                        } catch (e1: IOException) {
                                            Log.e("Exception", "File write failed: " + e1.toString())
                                        }
                                    }
                                }
                            }
                            // A failed or skipped write clears the uri, so the toast below reports
                            // an error instead of success.
                            if (!exported) {
                                mapPointsExportUri = null
                            }
                            if (mapPointsExportUri != null) {
                                Toast.makeText(
                                    this,
                                    getString(R.string.exported_to),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else if (requestCode == 106) {
                        if (data != null) {
                            // The screenshot path comes from resultIntent and must have been
                            // stashed before the picker started, or the !! throws.
                            val screenshotPath = resultIntent.getStringExtra("screenshot")
                            resultIntent.removeExtra("screenshot")
                            val fileUri = data.data
                            val file = File(screenshotPath!!)
                            var descriptor: ParcelFileDescriptor?
                            try {
                                descriptor = contentResolver.openFileDescriptor(fileUri!!, "w")
                            } catch (e1: FileNotFoundException) {
                                e1.printStackTrace()
                                descriptor = null
                            }
                            if (descriptor != null) {
                                val bitmap = StorageFileUtils.loadBitmap(this, Uri.fromFile(file))
                                try {
                                    // The bitmap is written as JPEG at quality 90, and use closes
                                    // the stream even if compress throws.
                                    FileOutputStream(descriptor.fileDescriptor).use { stream ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                                    }
                                } catch (e1: IOException) {
                                    e1.printStackTrace()
                                    bitmap.recycle()
                                }
                            }
                        }
                    } else if (requestCode == 1006) {
                        val mefUrl = data!!.getStringExtra("MEF_URL")
                        val remoteMapId = data.getStringExtra("REMOUTE_MAP_ID")
                        val reference = FirebaseStorage.getInstance().getReferenceFromUrl(mefUrl!!)
                        // Every catalog download goes to the same cache file tmp.mef, so each
                        // download overwrites the previous file. mode 6 makes a back press offer
                        // to cancel.
                        val destinationFile = File(cacheDir, "tmp.mef")
                        mode = 6
                        showProgressView()
                        showAd()
                        val task = reference.getFile(destinationFile)
                        downloadTask = task
                        // Success, progress, failure and completion each get their own listener on
                        // the same task.
                        val successListener = TrackDownloadListener(this, destinationFile, remoteMapId, 0)
                        task.addOnSuccessListener(successListener)
                        val progressListener = DownloadProgressListener(this, 0)
                        task.addOnProgressListener(progressListener)
                        val errorListener = DownloadErrorListener(this)
                        task.addOnFailureListener(errorListener)
                        val completeListener = DownloadCompleteListener(this, 0)
                        task.addOnCompleteListener(completeListener)
                        val bundle = Bundle()
                        bundle.putString("item_id", remoteMapId)
                        e_2.B(firebaseAnalytics, "map_download", bundle)
                    } else if (requestCode == 107) {
                        // A place from the search screen centres the camera there, zooming to at
                        // least 12.
                        moveToLocation(Autocomplete.getPlaceFromIntent(data!!).latLng)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // By mode: 2 asks before cancelling the move, 1 before cancelling the import and 6 before
        // cancelling the download. 12 passes the back press to the point panel, 13 closes a
        // background-map panel, 8 to 11 reset the map state and 0 does the default back. Any other
        // mode ignores the press.
        val state = mode
        if (state == 2) {
            val moveView: View = mapMoveView
            Dialogs.showConfirm(
                moveView.context,
                moveView.context.getString(R.string.confirm_cancel_move_fragment_text),
                null,
                DispatchTask(moveView, 9)
            )
        } else if (state == 1) {
            Dialogs.showConfirm(this, getString(R.string.cancel_import_map), null, MainActivityAction(this, 5))
        } else if (state == 6) {
            Dialogs.showConfirm(this, getString(R.string.cancel_download_map), null, MainActivityAction(this, 6))
        } else if (state == 12) {
            if (isPointFragmentShown()) {
                addMapPointFragment!!.viewModel.handleBack()
            }
        } else if (state != 10 && state != 11 && state != 9 && state != 8) {
            if (state == 13) {
                val fragment = activeFragment
                if (fragment is BackgroundMapFragment) {
                    fragment.close()
                }
            } else if (state == 0) {
                super.onBackPressed()
            }
        } else {
            resetMapState()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        fragmentContainer = findViewById(R.id.fragment_container)
        addMapPointContainer = findViewById(R.id.add_map_point_fragment_container)
        // The root of the whole window, taken from the content view.
        rootView = findViewById<View>(android.R.id.content).rootView
        drawerLayout = findViewById(R.id.drawer_layout)
        // Must come after drawerLayout is assigned, because the drawer's close button listener
        // receives drawerLayout.
        setupMainDrawer()
        mapRepository = MapManager.getInstance()
        mapControllView = findViewById(R.id.map_controll_view)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_view) as SupportMapFragment
        // The map arrives later through onMapReady; mapControllView and mapRepository are already
        // set by then.
        mapFragment.getMapAsync(this)
        AdHelper.load(this, null, null, 14)

        mapNavigationView = findViewById(R.id.map_navigation_view)
        mapNavigationView.setMapItemCallbacks(this)
        mapNavigationView.setMapPartItemCallbacks(this)
        mapNavigationView.setMapPointsMenuListener(this)
        mapNavigationView.setListener(this)
        mapNavigationView.setFullVersionListener(this)
        // The delete-all task counts the points left down here; at 0 the markers and the count follow.
        pointsToDelete.observe(this) { left ->
            if (left == 0) {
                mapController.recluster()
                mapNavigationView.updateMapPointsCount(mapRepository.activeMap?.mapPoints?.size ?: 0)
            }
        }

        val navigationView = mapNavigationView
        val repository = mapRepository
        val maps = repository.maps
        // The map list is rebuilt from the repository with a PlusItem appended last. Every item
        // whose type is not 1 is treated as a MapItem, and the active parts of the active map are
        // marked in the sheet.
        navigationView.mapItems.clear()
        for (map in maps as List<Map>) {
            val mapItem = MapItem(map)
            navigationView.mapItems.add(mapItem)
        }
        navigationView.mapItems.add(PlusItem())
        navigationView.notifyMapItemsChanged()
        for (item in navigationView.mapItems as ArrayList<RecyclerViewBaseItem>) {
            if (item.type != 1) {
                val map = (item as MapItem).map
                if (map.isActive) {
                    for (mapPart in map.mapParts) {
                        if (mapPart.isActive) {
                            navigationView.setActivePart(mapPart)
                        }
                    }
                }
            }
        }

        val sheetView = mapNavigationView
        val behavior = BottomSheetBehavior.from(sheetView)
        sheetView.bottomSheetBehavior = behavior
        val sheetCallback = o7.d_2(sheetView, 1)
        // addBottomSheetCallback checks first so the sheet callback is never added twice.
        behavior.addBottomSheetCallback(sheetCallback)
        sheetView.post(NavigationRunnable(sheetView, 4))
        sheetView.updateTitle()
        // The sheet opens expanded (state 3) with a transparent header, showing the map list.
        sheetView.bottomSheetBehavior.state = 3
        sheetView.headerView.alpha = 0.0f
        sheetView.showMyMaps()

        gpsDisabledView = findViewById(R.id.gps_disabled_view)
        progressView = findViewById(R.id.progress_view)
        mapMoveView = findViewById(R.id.map_move_view)
        mapMoveView.moveListener = this
        timerView = findViewById(R.id.map_timer_view)

        val elevationBtn = findViewById<View>(R.id.elevation_btn)
        elevationBtn.setOnClickListener(MenuClickListener(this, 10))
        val measureBtn = findViewById<View>(R.id.measure_btn)
        measureBtn.setOnClickListener(MenuClickListener(this, 11))
        mil_btn = findViewById(R.id.mil_btn)
        mil_btn.setOnClickListener(MenuClickListener(this, 12))
        // below the tools button at rest, unseen: fadeView makes it clickable while the fan is open
        mil_btn.isClickable = false
        sentinelBtn = findViewById(R.id.sentinel_btn)
        sentinelBtn.setOnClickListener(MenuClickListener(this, 13))
        toolsBtn = findViewById(R.id.tools_btn)
        toolsBtn.setOnLongClickListener(MainLongClickListener(this, 0))
        // The tools button receives the elevation and measure buttons, so its click can animate
        // them.
        toolsBtn.setOnClickListener(ToolsClickListener(this, elevationBtn, measureBtn, 0))
        trackBtn = findViewById(R.id.track_btn)
        trackBtn.setOnClickListener(MenuClickListener(this, 0))
        // When opened from the track notification, the track dialog opens straight away with id
        // -1.
        if (intent.hasExtra("OPEN_FROM_TRACK_NOTIFICATION")) {
            TrackEditDialogFragment.newInstance(-1L).show(supportFragmentManager, "AddTrackDialog")
        }
        menuBtn = findViewById(R.id.menu_btn)
        menuBtn.setOnClickListener(MenuClickListener(this, 1))
        menuBtn.setOnLongClickListener(MainLongClickListener(this, 1))
        gpsDisabledView.setOnClickListener(MenuClickListener(this, 2))
        val screenshotBtn = findViewById<View>(R.id.screenshot_btn)
        // The screenshot button keeps its listener but starts hidden.
        screenshotBtn.visibility = View.GONE
        screenshotBtn.setOnClickListener(MenuClickListener(this, 3))
        mapNavigationControlBtn = findViewById(R.id.map_navigation_view_controll_btn)
        mapNavigationControlBtn.setOnClickListener(MenuClickListener(this, 4))

        mapsLayoutBtn = findViewById(R.id.maps_layout_btn)
        tutorialView = findViewById(R.id.tutorial_view)
        tutorialView.setOnClickListener(MenuClickListener(this, 5))

        // Both overlay tables are created here, before any overlay is added to them.
        partOverlays = HashMap()
        trackOverlays = HashMap()
        updateMapButtonVisibility(mapRepository.activeMap)

        findViewById<View>(R.id.search_btn).setOnClickListener(SearchClickListener(this))

        permissionState = MainActivityHolder()
        // The tutorial runnable runs 1000 ms after the tutorial view is laid out, and action 0
        // starts the location service at launch.
        tutorialView.postDelayed(MainActivityRunnable(this, 0), 1000L)
        val appContext = applicationContext
        val serviceIntent = Intent(appContext, LocationBackgroundService::class.java)
        serviceIntent.putExtra("MyBackgroundService.action", 0)
        ServiceStarter.start(appContext, serviceIntent)

        // Диалог оценки приложения
        val rateTime = PreferenceUtils.getPreferences(this).getLong("rate_time", 0L)
        val launchCount = PreferenceUtils.getPreferences(this).getInt("launch_count", 0)
        // The rate prompt needs prompts to be allowed, rate_time not equal to -1, more than
        // 86400000 ms (24 h) since rate_time and more than four launches. A rate_time of 0 always
        // counts as long enough ago, so five launches are enough to show it.
        if (FileUtils.shouldShowPrompts(this) && rateTime != -1L &&
            System.currentTimeMillis() - rateTime > 86400000L &&
            launchCount > 4
        ) {
            val builder = AlertDialogBuilder(this)
            builder.iconResId = R.drawable.ic_rate
            builder.setTitle(R.string.rate_app_title)
            builder.setMessage(R.string.rate_app_text)
            builder.setPositiveButton(R.string.rate_text, RateDialogListener(this, 2))
            builder.setNegativeButton(R.string.later, RateDialogListener(this, 1))
            val notWantListener = RateDialogListener(this, 0)
            builder.neutralText = getText(R.string.not_want)
            builder.neutralListener = notWantListener
            builder.create().show()
        }

        val geocodeListener = MainActivityAction(this, 0)
        Log.d("onGeocode", "showRusBlockDialog")
        val latitude = Prefs.getLastLatitude(this).toDouble()
        val longitude = Prefs.getLastLongitude(this).toDouble()
        // Geocoding runs only when a non-zero last position is stored. From API 33 the listener
        // form is used; below it, the blocking call runs inside a catch that ignores every
        // failure.
        if (latitude != 0.0 && longitude != 0.0) {
            val geocoder = Geocoder(this, Locale.getDefault())
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocation(latitude, longitude, 1, GeocodeListener(this, geocodeListener))
            } else {
                try {
                    val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                    if (addresses != null) {
                        Dialogs.handleAddresses(this, addresses, geocodeListener)
                    }
                } catch (e1: Exception) {
                }
            }
        }

        // Однократное сообщение о вступлении в FB-группу.
        if (Math.random() < 0.20000000298023224 && FileUtils.shouldShowPrompts(this) &&
            PreferenceUtils.getPreferences(this).getInt("launch_count", 0) > 10 &&
            !PreferenceUtils.getPreferences(this).getBoolean("facebook_group", false)
        ) {
            // The flag is saved before the dialog shows, so it appears at most once. About one
            // launch in five that has passed ten launches qualifies.
            Prefs.putBoolean(this, "facebook_group", true)
            Dialogs.showLinkDialog(
                this,
                getString(R.string.facebook),
                getString(R.string.assign_facebook_message),
                R.drawable.ic_facebook,
                getString(R.string.explore_facebook_group),
                DispatchTask(this, 8)
            )
        }
    }

    private fun setupMainDrawer() {
        val drawerNavigationView = findViewById<NavigationView>(R.id.drawer_navigation)
        drawerNavigationView.setItemIconTintList(null)

        val drawerHeader = drawerNavigationView.getHeaderView(0)
        premiumLabelThumb = drawerHeader
            .findViewById(R.id.premiumLabelThumb)
        buyPremiumButton = drawerHeader
            .findViewById(R.id.buttonBuyPremium)
        buyPremiumButton.setOnClickListener(MenuClickListener(this, 6))
        updatePremiumUi(isPremium())

        val versionText = drawerHeader.findViewById<TextView>(R.id.app_version_text_view)
        versionText.text = getString(R.string.version_text, "1.2.12")
        drawerHeader.findViewById<View>(R.id.close_drawer)
            .setOnClickListener(androidx.appcompat.widget.c_2(4, this, drawerLayout))

        // Настройка формата координат (deg vs DMS)
        val coordFormatItem = drawerNavigationView.menu.findItem(R.id.nav_item_settings_coordinate_format)
        // Each settings spinner shows the index stored in its preference and reports changes to
        // SpinnerSelectListener under its own number.
        val coordFormatSpinner = coordFormatItem.actionView as AppCompatSpinner
        val coordFormatItems = arrayOf("Deg.", "DMS")
        val coordFormatAdapter = ArrayAdapter(
            this,
            R.layout.simple_spinner_item,
            coordFormatItems
        )
        coordFormatAdapter.setDropDownViewResource(R.layout.simple_spinner_item_drop_down)
        coordFormatSpinner.adapter = coordFormatAdapter
        coordFormatSpinner.gravity = Gravity.CENTER_HORIZONTAL
        coordFormatSpinner.setSelection(
            PreferenceUtils.getPreferences(this).getInt("CoordinateFormat", 0)
        )
        coordFormatSpinner.onItemSelectedListener = SpinnerSelectListener(this, 0)

        // Настройка расположения элементов управления картой (левая/правая сторона)
        val controlsSideItem = drawerNavigationView.menu.findItem(R.id.nav_item_settings_map_controlls_side)
        val controlsSideSpinner = controlsSideItem.actionView as AppCompatSpinner
        val controlsSideItems = arrayOf(getString(R.string.right_side), getString(R.string.left_side))
        val controlsSideAdapter = ArrayAdapter(
            this,
            R.layout.simple_spinner_item,
            controlsSideItems
        )
        controlsSideAdapter.setDropDownViewResource(R.layout.simple_spinner_item_drop_down)
        controlsSideSpinner.adapter = controlsSideAdapter
        controlsSideSpinner.gravity = Gravity.CENTER_HORIZONTAL
        controlsSideSpinner.setSelection(
            PreferenceUtils.getPreferences(this).getInt("ControllSide", 0)
        )
        controlsSideSpinner.onItemSelectedListener = SpinnerSelectListener(this, 1)

        // Настройка следования за местоположением
        val followSwitchItem = drawerNavigationView.menu.findItem(R.id.nav_item_settings_follow)
        // The follow item works whether its action view is a SwitchCompat or a plain Switch; any
        // other view, or no view at all, hides the item.
        if (followSwitchItem != null) {
            val followSwitchView = followSwitchItem.actionView
            if (followSwitchView != null) {
                // Ожидаем либо SwitchCompat, либо Switch
                if (followSwitchView is SwitchCompat) {
                    followSwitchView.isChecked = Prefs.isFollowEnabled(this)
                    followSwitchView.setOnCheckedChangeListener(MainCheckedChangeListener(this, 0))
                } else if (followSwitchView is Switch) {
                    followSwitchView.isChecked = Prefs.isFollowEnabled(this)
                    followSwitchView.setOnCheckedChangeListener(MainCheckedChangeListener(this, 1))
                } else {
                    // Если вдруг что-то не то — просто прячем пункт
                    followSwitchItem.isVisible = false
                }
            } else {
                followSwitchItem.isVisible = false
            }
        }

        // This item's action view must be an AppCompatCheckBox, or the cast throws.
        val generateAllTilesSwitchView = drawerNavigationView
            .menu.findItem(R.id.nav_item_settings_generate_all_tiles).actionView as AppCompatCheckBox
        generateAllTilesSwitchView.isChecked = Prefs.isGenerateAllTiles(this)
        generateAllTilesSwitchView.setOnCheckedChangeListener(MainCheckedChangeListener(this, 2))

        // Настройка персонализированных объявлений
        val personalizedAdsSwitchView = drawerNavigationView
            .menu.findItem(R.id.nav_item_settings_personalized_ads).actionView as AppCompatCheckBox
        // Personalised ads default to on until the preference is written.
        personalizedAdsSwitchView.isChecked =
            PreferenceUtils.getPreferences(this).getBoolean("isConfirmedPersonalizedAds", true)
        personalizedAdsSwitchView.setOnCheckedChangeListener(MainCheckedChangeListener(this, 3))

        // Пункты администратора скрыты
        val showMapsServerItem = drawerNavigationView.menu.findItem(R.id.nav_item_admin_show_maps_server)
        val decodeOzfItem = drawerNavigationView.menu.findItem(R.id.nav_item_admin_decode_ozf)
        // Both admin items are always hidden.
        showMapsServerItem.isVisible = false
        decodeOzfItem.isVisible = false

        // Настройка навигации в дровере
        drawerNavigationView.setNavigationItemSelectedListener(MainActivityListener(this))

        drawerHeader.setOnClickListener(
            MenuClickListener(
                this,
                7
            )
        )

        premiumLabelThumb.setOnClickListener(
            MenuClickListener(
                this,
                8
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is stopped only when no track is recording, so leaving the screen does not
        // end a recording.
        if (locationService != null) {
            locationService!!
            if (!LocationBackgroundService.isTracking()) {
                val appContext = applicationContext
                appContext.stopService(Intent(appContext, LocationBackgroundService::class.java))
            }
        }
        permissionState.listener = null
        // Each overlay's tile provider is cleared as the activity ends.
        for (mapPart in partOverlays.keys) {
            val overlay = partOverlays[mapPart]
            if (overlay != null) {
                val tileDatabase = overlay.tileProvider
                if (tileDatabase != null) {
                    tileDatabase.clear()
                }
            }
        }
        AdHelper.release("DEFAULT")
    }

    override fun onGpsBtnClick(view: View) {
        // Without a fix, the button neither spins nor moves the camera.
        if (lastLocation != null) {
            view.animate().rotationBy(360.0f).start()
            centerOnLastLocation()
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleViewIntent(intent)
        // As in onCreate, the notification extra opens the track dialog.
        if (intent.hasExtra("OPEN_FROM_TRACK_NOTIFICATION")) {
            TrackEditDialogFragment.newInstance(-1L).show(supportFragmentManager, "AddTrackDialog")
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume.
        unregisterReceiver(providersReceiver)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        strArr: Array<String>,
        iArr: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr)
        // 109 is the notification request from requestNotificationPermission. If granted, the
        // track starts. The first refusal only records that it happened, and later refusals show a
        // dialog whose OK leads to settings.
        if (requestCode != 109) {
            when (requestCode) {
                101 -> {
                    // 101 is the location request from onStartLocationRequest. Both answers must
                    // be granted, so the array needs at least two entries; one grant alone counts
                    // as a denial.
                    if (iArr.size > 1 && iArr[0] == 0 && iArr[1] == 0) {
                        val appContext = applicationContext
                        val serviceIntent = Intent(appContext, LocationBackgroundService::class.java)
                        serviceIntent.putExtra("MyBackgroundService.action", 1)
                        ServiceStarter.start(appContext, serviceIntent)
                        val map = googleMap
                        if (map != null) {
                            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0
                            ) {
                                map.setMyLocationEnabled(false)
                            } else {
                                map.setMyLocationEnabled(true)
                            }
                        }
                    } else {
                        Toast.makeText(
                            this, R.string.permission_location_denied,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Runs after either outcome, so the map refreshes even after a denial.
                    scheduleDelayedUpdate(true)
                }
                102 -> {
                    // For 102, a grant starts the track when notifications are allowed; below API
                    // 33 the check is skipped and counts as allowed. On 33 and up without
                    // notification permission, the explaining dialog is shown.
                    if (iArr.size > 0 && iArr[0] == 0) {
                        val sdk = Build.VERSION.SDK_INT
                        val notificationPermission =
                            if (sdk >= 33) ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") else 0
                        if (notificationPermission == 0) {
                            startTrack()
                        } else if (sdk >= 33) {
                            showNotificationPermissionDialog()
                        } else {
                            requestNotificationPermission()
                        }
                    } else {
                        Toast.makeText(
                            this, R.string.permission_background_location_denied,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                103 -> {
                    // 103 only reports the read-permission outcome.
                    if (iArr.size >= 1 && iArr[0] == 0) {
                        Toast.makeText(
                            this,
                            R.string.read_permission_granted,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            this, R.string.permission_read_denied, Toast.LENGTH_LONG
                        ).show()
                    }
                }
                else -> {
                }
            }
        } else if (iArr.size > 0 && iArr[0] == 0) {
            startTrack()
        } else if (!PreferenceUtils.getPreferences(this).getBoolean("isFistRequestPostNotificationPermission", false)) {
            Prefs.putBoolean(this, "isFistRequestPostNotificationPermission", true)
        } else {
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.track_notification)
            imageView.layoutParams = FrameLayout.LayoutParams(-1, 300)
            val alertBuilder = AlertDialogBuilder(this)
            alertBuilder.setTitle(R.string.writing_track)
            alertBuilder.iconResId = R.mipmap.ic_launcher
            alertBuilder.customView = imageView
            alertBuilder.message = getString(R.string.request_post_notif_permission_open_settings)
            alertBuilder.setPositiveButton(R.string.ok_text, DeletePointsContext(this, 0))
            alertBuilder.setNegativeButton(R.string.cancel_text, null)
            alertBuilder.create().show()
        }
    }

    override fun onResume() {
        super.onResume()
        updateGpsDisabledView(isGpsEnabled)
        // Pairs with unregisterReceiver in onPause, so the receiver is registered only while the
        // screen is in the foreground.
        val intentFilter = IntentFilter("android.location.PROVIDERS_CHANGED")
        registerReceiver(providersReceiver, intentFilter)
    }

    override fun onStart() {
        // Binds before super.onStart. On API 33 and up the receiver is registered as not exported,
        // so other apps cannot send it broadcasts.
        bindService(Intent(this, LocationBackgroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        val intentFilter = IntentFilter("LOCATION_BROADCAST")
        val receiver = locationReceiver
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
        super.onStart()
    }

    override fun onStop() {
        // Pairs with bindService and registerReceiver in onStart.
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }
        unregisterReceiver(locationReceiver)
        super.onStop()
    }

    /**
     * Only the list is refreshed; the current selection is left alone.
     */
    override fun onBgMapUpdated(mapItem: BgMapItem) {
        val controllView = mapControllView
        controllView.bgMapItems = BgMapSettings.load(controllView.context)
    }

    /**
     * The menu button becomes INVISIBLE and the others GONE. An open tools fan is closed by
     * clicking its button, and padding is recomputed for the hidden sheet.
     */
    fun hideMainControls() {
        mapNavigationView.visibility = View.GONE
        mapNavigationControlBtn.visibility = View.GONE
        menuBtn.visibility = View.INVISIBLE
        toolsBtn.visibility = View.GONE
        if (toolsOpened) {
            toolsBtn.performClick()
        }
        trackBtn.visibility = View.GONE
        updateMapPadding()
        gpsDisabledView.visibility = View.GONE
    }

    override fun showBgMapSwitchDialog(mapType: Int, mapId: Long) {
        val dialog = MapSelectionFragment()
        val args = Bundle()
        args.putInt("mapType", mapType)
        args.putLong("mapId", mapId)
        dialog.arguments = args
        dialog.show(supportFragmentManager, "BgMapDialog")
        AnalyticsUtil.logEvent(firebaseAnalytics, "bg_maps_switch_open")
    }

    fun hideProgressView() {
        progressView.visibility = View.INVISIBLE
    }

    /**
     * Blocked maps show a message instead. The picker gets action 0 here, while transfer sends 1
     * with the same tag.
     */
    override fun copy(mapPart: MapPart) {
        if (isMapExportBlocked(mapRepository.activeMap)) {
            Dialogs.showMessage(this, getString(R.string.no_available_copy_fragment))
        } else {
            val partId = mapPart.id
            val dialog = MapPickerFragment()
            val args = Bundle()
            args.putInt("action", 0)
            args.putLong("column_fragment_ID", partId)
            dialog.arguments = args
            dialog.show(supportFragmentManager, "CopyMapSelectionFragment")
        }
        AnalyticsUtil.logEvent(firebaseAnalytics, "fragment_copy")
    }

    /**
     * A non-null ext forces the "mef" format without reading the uri. Otherwise the extension
     * comes from the display name, "" when the name has no dot, and null when the query returns no
     * cursor, which ends in the error toast.
     */
    fun importMapFile(uri: Uri?, ext: String?) {
        val format: String?
        if (ext != null) {
            format = "mef"
        } else {
            val cursor = contentResolver.query(uri!!, null, null, null, null)
            if (cursor != null) {
                val columnIndex = cursor.getColumnIndex("_display_name")
                cursor.moveToFirst()
                val fileName = cursor.getString(columnIndex)
                if (fileName != null && fileName.contains(".")) {
                    format = fileName.substring(fileName.lastIndexOf(".") + 1)
                } else {
                    format = ""
                }
            } else {
                format = null
            }
        }
        if (format != null) {
            val mapExtensions = MapExporter.mapExtensions
            var isMapFormat = false
            // The first two map extensions go to archive import kind 0. After that, the first
            // three DATABASE_SUFFIXES go to kind 1. mode 1 lets a back press cancel the import.
            for (index in 0 until 2) {
                if (mapExtensions[index].equals(format, ignoreCase = true)) {
                    isMapFormat = true
                    break
                }
            }
            if (isMapFormat) {
                showProgressView()
                mode = 1
                val callback = t2.c_2(this, ext, 28)
                Executors.newSingleThreadExecutor().execute(ArchiveImportTask(callback, this, uri, 0))
                return
            }
            val partExtensions = MapsUtils.DATABASE_SUFFIXES
            var isFragmentFormat = false
            for (index in 0 until 3) {
                if (partExtensions[index].equals(format, ignoreCase = true)) {
                    isFragmentFormat = true
                    break
                }
            }
            if (isFragmentFormat) {
                showProgressView()
                mode = 1
                val callback = DeletePointsContext(this, 2)
                Executors.newSingleThreadExecutor().execute(ArchiveImportTask(callback, this, uri, 1))
                return
            }
            Toast.makeText(this, R.string.file_unsupported, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(this, R.string.error_while_import_map, Toast.LENGTH_SHORT).show()
    }

    override fun transfer(mapPart: MapPart) {
        if (isMapExportBlocked(mapRepository.activeMap)) {
            Dialogs.showMessage(this, getString(R.string.no_available_transfer_fragment))
        } else {
            val partId = mapPart.id
            val dialog = MapPickerFragment()
            val args = Bundle()
            args.putInt("action", 1)
            args.putLong("column_fragment_ID", partId)
            dialog.arguments = args
            dialog.show(supportFragmentManager, "CopyMapSelectionFragment")
        }
        AnalyticsUtil.logEvent(firebaseAnalytics, "fragment_transfer")
    }

    fun handleViewIntent(intent: Intent) {
        // Only ACTION_VIEW intents with data are imported; any other intent is ignored.
        if (intent.action != null && intent.action == "android.intent.action.VIEW" && intent.data != null) {
            importMapFile(intent.data, null)
            AnalyticsUtil.logEvent(firebaseAnalytics, "map_import")
        }
    }

    override fun updateProgress(percent: String) {
        // The percent text gets a % sign and the description is cleared; "42" shows as "42%".
        setHtmlText("$percent%", null)
    }

    fun openFilePicker() {
        requestStoragePermission()
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "application/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, 1002)
        AnalyticsUtil.logEvent(firebaseAnalytics, "markers_import")
    }

    override fun activatePart(mapPart: MapPart) {
        // Re-applies the current transparency so overlays redraw for the newly active part.
        mapRepository.activatePart(mapPart)
        val navigationView = mapNavigationView
        navigationView.setActivePart(mapPart)
        navigationView.updateTitle()
        setOverlayTransparency(mapControllView.transparrency)
        updateMapButtonVisibility(mapRepository.activeMap)
    }

    fun isPointFragmentShown(): Boolean {
        return addMapPointFragment != null
    }

    override fun toggleVisibility(mapPart: MapPart) {
        // The new visibility is saved, then the current transparency is applied again so overlays
        // follow it.
        mapPart.isVisible = !mapPart.isVisible
        mapPart.save()
        mapNavigationView.notifyMapPartsChanged()
        setOverlayTransparency(mapControllView.transparrency)
    }

    fun isMapExportBlocked(map: Map?): Boolean {
        // Blocks only when billing is ready, the user has no premium, the map exists and a
        // download record exists for it. A null map is never blocked.
        return isBillingReady() && !isPremium() && map != null && MapDownloadChecker.findDownload(map.id) != null
    }

    override fun confirmDeletePart(mapPart: MapPart) {
        Dialogs.showConfirm(
            this,
            getString(R.string.confirm_delete_fragment, mapPart.name), R.drawable.ic_delete,
            MapPartRemoval(this, mapPart, 0)
        )
        val bundle = Bundle()
        bundle.putString("item_name", mapPart.name)
        e_2.B(firebaseAnalytics, "fragment_delete", bundle)
    }

    val isGpsEnabled: Boolean
        get() = (getSystemService("location") as LocationManager).isProviderEnabled("gps")

    override fun showOnMap(mapPart: MapPart) {
        // Goes through animateToBounds, so default part bounds get the world view.
        animateToBounds(mapPart.bounds, CameraCallback(this, mapPart, 1))
    }

    fun showAd() {
        if (!isPremium()) {
            AdHelper.show("DEFAULT")
        }
    }

    override fun showMoveViewPrefs(anchorPosition: AnchorPosition, coordFormat: Int, uri: Uri?) {
        MoveDistanceDialog.newInstance(anchorPosition, coordFormat, uri)
            .show(supportFragmentManager, "MapMoveViewPreffsDialog")
    }

    fun zoomToBounds(bounds: LatLngBounds?, callback: CameraCallback?) {
        if (bounds != null) {
            val map = googleMap
            if (map != null) {
                // Leaves 100 px of padding around the bounds. Null bounds or a missing map do
                // nothing.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100), callback)
            }
        }
    }

    override fun exportSqlite(mapPart: MapPart) {
        if (isPremium()) {
            requestStoragePermission()
            val partId = mapPart.id
            val dialog = ExportSqliteMapDialog()
            val args = Bundle()
            args.putLong("ARG_MAP_PART_ID", partId)
            dialog.arguments = args
            dialog.show(supportFragmentManager, "ExportMapPartDialog")
        } else {
            showPremiumDialog(true)
            AnalyticsUtil.logEvent(firebaseAnalytics, "premium_dialog_show")
        }
        val bundle = Bundle()
        bundle.putString("item_name", mapPart.name)
        e_2.B(firebaseAnalytics, "map_export_sqlite", bundle)
    }

    fun moveToLocation(latLng: LatLng?) {
        val map = googleMap
        if (map != null) {
            // Keeps the current zoom when it is 12 or more, otherwise zooms to 12. For example,
            // zoom 8 becomes 12 and zoom 15 stays 15.
            moveCamera(latLng, if (!(map.getCameraPosition().zoom < 12.0f)) googleMap!!.getCameraPosition().zoom else 12.0f, null)
        }
    }

    /** The points button of the navigation sheet: opens the active map's points. */
    override fun activate() = NavigationClickListener(mapNavigationView, 0).onClick(mapNavigationView)

    /** The transparency slider moved or a background map was applied: the parts follow the slider. */
    override fun onMapReady() = setOverlayTransparency(mapControllView.transparrency)

    override fun onZoomChanged(f: Float) = onTransparencyChanged(f)

    /** Long press on the background map button. */
    override fun onMapSelected(i: Int, j: Long) = showBgMapSwitchDialog(i, j)

    override fun retriveMap(): MapDelegateHolder? = googleMap

    /** Tools report here (and every fifth elevation request): an interstitial for unpaid users. */
    override fun updateMapStatus() = showAd()

    /** The aim tool's position changed: its add-point button adds there; its view model converts it (SK-42) by itself. */
    override fun getPlaceName(latLng: LatLng, viewModel: SearchViewModel) {
        (activeFragment as? AimFragment)?.let { PointInfoBinder(it, 1).invoke(latLng) }
    }

    /** The aim tool's converted coordinates, shown in its panel. */
    override fun checkAddPlaceResult(result: String) {
        (activeFragment as? AimFragment)?.binding?.latLngTextView?.text = result
    }

    /**
     * Needs the point panel to be open, or the !! throws.
     */
    override fun onClickAddButton() = MapPointClickListener(addMapPointFragment!!, 0).onClick(null)

    override fun onClose() {
        addMapPointFragment?.viewModel?.handleBack()
    }

    /**
     * A result of the point panel: 4 picks a location again, 1 adds, 2 edits, 3 deletes and -1
     * cancels (the hidden marker shows again). Every result but 4 closes the panel.
     */
    override fun saveResult(result: Pair<Int, MapPoint?>) {
        val type = result.first
        val mp = result.second
        val fragment = addMapPointFragment
        // Type 4 keeps the panel open and moves its selection and camera to the point, which must
        // not be null.
        if (type == 4) {
            if (fragment != null) {
                fragment.setViewsVisible(true)
                fragment.selectedLatLng = mp!!.latLon
                fragment.moveCameraTo(mp.latLon)
            }
            return
        }
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            addMapPointFragment = null
        }
        mode = 0
        showMainControls()
        // Restores the same gestures and zoom range of 2 to 21 as resetMapState.
        googleMap!!.getUiSettings().setZoomGesturesEnabled(true)
        googleMap!!.setMaxZoom(21.0f)
        googleMap!!.setMinZoom(2.0f)
        if (mp != null) {
            // The marker is looked up before the clusterer changes, so edits and cancels reach the
            // marker already on the map.
            val marker = mapController.getClusterMarker(mp)
            if (type == 1) {
                Toast.makeText(this, R.string.successfull_added_fragment_text, Toast.LENGTH_SHORT).show()
                addPointToCache(mp)
                mapController.recluster()
                mapNavigationView.updateMapPointsCount(mapRepository.activeMap!!.mapPoints.size)
                AnalyticsUtil.logEvent(firebaseAnalytics, "marker_add_end")
            } else if (type == 2) {
                // An edit updates the marker in place, with title, snippet and position, and shows
                // it again without reclustering.
                if (marker != null) {
                    marker.hideInfoWindow()
                    marker.setTitle(mp.name)
                    marker.setSnippet(MapPoint.fetchDescription(mp.description))
                    marker.setPosition(mp.latLon)
                    marker.showInfoWindow()
                    marker.setVisible(true)
                    moveToLocation(mp.latLon)
                }
            } else if (type == -1) {
                marker?.setVisible(true)
            } else if (type == 3) {
                // Deleting takes the point out of the clusterer, reclusters and recounts the
                // active map's points, which requires an active map.
                removePointFromCache(mp)
                mapController.recluster()
                mapNavigationView.updateMapPointsCount(mapRepository.activeMap!!.mapPoints.size)
                val bundle = Bundle()
                bundle.putString("item_name", mp.name)
                e_2.B(firebaseAnalytics, "marker_delete", bundle)
            }
        }
    }

    companion object {
        /**
         * Matches the idle value 0 of mode.
         */
        @JvmField
        val defaultMode: Int = 0

        @JvmStatic
        fun fadeView(mainActivity: MainActivity, view: View, alpha: Float, dx: Float) {
            view.isClickable = alpha == 1.0f
            view.animate().alpha(alpha).translationXBy(dx).start()
        }

        @JvmStatic
        fun deleteMapData(mainActivity: MainActivity, map: Map?) {
            if (map != null) {
                (mainActivity.mapRepository.maps as MutableList<Map>).remove(map)
                if (map.mapParts != null) {
                    for (mapPart in map.mapParts) {
                        mapPart.delete()
                        mainActivity.deleteDatabase("db.sqlite")
                        FileUtils.deleteFolder(FileUtils.getTileFolder(mainActivity, mapPart))
                    }
                }
                if (map.mapPoints != null) {
                    for (mapPoint in map.mapPoints) {
                        mapPoint.delete()
                        val pointFile = File(FileUtils.getPointFile(mainActivity, mapPoint).path)
                        if (pointFile.exists()) {
                            pointFile.delete()
                        }
                    }
                }
                map.delete()
                FileUtils.deleteFolder(FileUtils.getMapFolder(mainActivity, map))
                val navigationView = mainActivity.mapNavigationView
                val iterator = navigationView.mapItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next() as RecyclerViewBaseItem
                    if (item.type != 1 && (item as MapItem).map.id == map.id) {
                        iterator.remove()
                    }
                }
                // Deleting the active map sends the sheet back to the map list.
                if (map.isActive) {
                    navigationView.showMyMaps()
                }
                navigationView.notifyMapItemsChanged()
                navigationView.updateTitle()
                navigationView.updateNavigationButtons()
                val mapId = map.id
                val thread = mainActivity.mapTimerThread
                if (thread != null) {
                    val download = thread.download as DownloadMapLocal?
                    if (download != null && download.mapId == mapId) {
                        mainActivity.hideMapTimer()
                    }
                }
                for (mapPart in map.mapParts) {
                    mainActivity.removePartOverlay(mapPart)
                }
                for (mapPoint in map.mapPoints) {
                    mainActivity.removePointFromCache(mapPoint)
                }
                mainActivity.mapController.recluster()
                mainActivity.updateMapButtonVisibility(mainActivity.mapRepository.activeMap)
            }
        }
    }
}
