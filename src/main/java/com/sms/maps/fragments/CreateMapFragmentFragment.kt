/*
 * Runs a map-creation screen that sits over a Google map hosted by the activity. It wires the
 * buttons, the place search, the overlay move view and the map control panel, and watches the
 * shared activity-scoped view model. It also shows progress, ads and dialogs as map parts are
 * updated, readied and saved. The lifecycle sets things up in order: onAttach stores the host,
 * onCreate reads the pick-mode preferences, onCreateView creates the binding, and onViewCreated
 * wires the views and requests the map. The map arriving through onMapReady then attaches the map
 * to the control view. The companion object counts bottom hint rows and builds the extended
 * binding dialog.
 */
package com.sms.maps.fragments

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.SearchTextWatcher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener

import app.ads2.AdHelper
import app.ads2.CreateMapFragmentState
import app.ads2.MapEditViewModel
import app.contract.ResultContract
import app.databinding.CreateMapFragmentBinding
import app.databinding.ExtendedModeBinding
import app.dialog.AlertDialogBuilder
import app.dialog.MapSelectionFragment
import app.dialog.MapSelectionListener
import app.dialog.MoveDistanceDialog
import app.dialog.PlaceSelectionHandler
import app.listeners.DialogClickListener
import app.map.MapControlCallback
import app.map.move.AnchorPosition
import app.map.move.MapMoveListener
import app.maps.delegate.MapDelegateHolder
import app.maps.ui.BillingActivity
import app.maps.ui.FunctionObserver
import app.maps.ui.MapHost
import prefs.PreferenceUtils
import app.renderer.CreateMapDialog
import app.renderer.CameraChangeHandler
import app.renderer.CameraMoveHandler
import app.renderer.MapCallbacks
import app.tools.ActivityFinishRunnable
import app.tools.CreateMapClickListener
import app.tools.CreateMapCallback
import app.tools.DialogAction
import app.tools.MapFragmentStateHandler
import app.tools.NextButtonListener
import dialogs.DialogUtils
import android.text.TextUtils
import app.viewmodel.FactoryProducer

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.sms.maps.R
import com.sms.maps.activity.CreateMapFragmentActivity
import com.sms.maps.models.BgMapItem
import com.sms.maps.models.MapPart
import com.sms.maps.views.MapControllView

import mapbg.BgMapProvider
import mapbg.DialogCallback

class CreateMapFragmentFragment : Fragment(), MapCallbacks, MapControlCallback, CameraChangeHandler,
    CameraMoveHandler, CreateMapDialog, MapMoveListener, MapSelectionListener {
    /**
     * Set in onCreateView; as a lateinit it throws if any callback touches it before the view is
     * created.
     */
    lateinit var binding: CreateMapFragmentBinding

    /**
     * Stays null until onMapReady runs, which is why later uses go through safe calls.
     */
    var googleMap: MapDelegateHolder? = null
    private var autocompleteFragment: AutocompleteSupportFragment? = null
    var pickOnPictureWithAim: Boolean = false
    /**
     * The host activity, set only when the attached context implements MapHost and cleared in
     * onDetach. Code that reads it treats null as a non-premium host.
     */
    var listener: MapHost? = null

    /**
     * Starts as true but is always overwritten in onCreate from preferences, where the default is
     * false.
     */
    var pickOnMapWithAim: Boolean = true
    val points = ArrayList<Marker>()

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment reaches the created state.
     */
    val activityResultLauncher =
        registerForActivityResult(ResultContract(0), CreateMapCallback(this, 0))
    /**
     * Shared with the activity and its other fragments through activityViewModels, so state
     * survives this fragment being replaced.
     */
    val viewModel by activityViewModels<MapEditViewModel>(
        factoryProducer = FactoryProducer(this, 15)
    )


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MapHost) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles results that other fragments post under "requestKey"; it is registered in
        // onCreate so it is in place before any dialog returns a result.
        setFragmentResultListener("requestKey", DialogCallback(this, 2))

        // A missing preference reads as false for both pick modes.
        pickOnMapWithAim =
            PreferenceUtils.getPreferences(requireContext()).getBoolean("pickPointsOnMapWithAim", false)
        pickOnPictureWithAim =
            PreferenceUtils.getPreferences(requireContext()).getBoolean("pickPointsOnPictureWithAim", false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val binding =
            app.databinding.CreateMapFragmentBinding.inflate(LayoutInflater.from(context))
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity must already host a SupportMapFragment with id map_view; the non-null cast
        // throws if it is absent.
        val mapFragment =
            (activity?.supportFragmentManager?.findFragmentById(R.id.map_view) as SupportMapFragment)

        // Map setup is asynchronous, so googleMap and the control panel are only usable after the
        // callback fires.
        mapFragment.getMapAsync(this)

        binding.apply {
            backButton.setOnClickListener(CreateMapClickListener(this@CreateMapFragmentFragment, 0))
            backBtn.setOnClickListener(CreateMapClickListener(this@CreateMapFragmentFragment, 0))
            openPictureButton.setOnClickListener(CreateMapClickListener(this@CreateMapFragmentFragment, 1))
            selectPictureView.setOnClickListener(CreateMapClickListener(this@CreateMapFragmentFragment, 2))

            moveMapView.moveListener = this@CreateMapFragmentFragment
            moveMapView.hideControls()
            aimContainer.isGone = true

            selectedPictureName.addTextChangedListener(SearchTextWatcher(this@CreateMapFragmentFragment, 3))
            pickPointOnMapView.setTouchListener(MapFragmentStateHandler(this@CreateMapFragmentFragment, 1))

            // Places is initialized once per process; later view creations skip this call.
            if (!Places.isInitialized()) {
                Places.initialize(
                    requireContext(),
                    getString(R.string.elevation_key)
                )
            }

            // Initialize the AutocompleteSupportFragment.
            autocompleteFragment =
                requireActivity().supportFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment?
            autocompleteFragment?.let {
                // Restricts search results to a name and coordinates, the only fields requested
                // from the Places service.
                it.setPlaceFields(
                    listOf(
                        Place.Field.NAME,
                        Place.Field.LAT_LNG
                    )
                )
            }

            // Set up a PlaceSelectionListener to handle the response.
            autocompleteFragment?.setOnPlaceSelectedListener(PlaceSelectionHandler(this@CreateMapFragmentFragment, 1))
            autocompleteFragment?.setHint(getString(R.string.search_autocomplete_hint))

            val mapControllView = mapAndControl.mapControllView as MapControllView
            val offset =
                mapControllView.context.resources.getDimensionPixelOffset(R.dimen.bottom_navigation_height_expand)
            // Pushes the control panel down by 90% of the expanded bottom navigation height; for
            // example, a 100 px dimension shifts it by 90 px.
            mapControllView.controlsLayout.translationY = offset * .9f

            closeButton.setOnClickListener(CreateMapClickListener(this@CreateMapFragmentFragment, 3))
        }

        // All three observers use the view lifecycle, so they detach when the view is destroyed
        // even if the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner, FunctionObserver(10, MapFragmentStateHandler(this, 2)))
        viewModel.loading.observe(viewLifecycleOwner, FunctionObserver(10, MapFragmentStateHandler(this, 3)))
        viewModel.selection.observe(viewLifecycleOwner, FunctionObserver(10, MapFragmentStateHandler(this, 0)))
    }

    override fun onMapReady(googleMap: MapDelegateHolder) {
        this.googleMap = googleMap
        val uiSettings = googleMap.getUiSettings()
        uiSettings?.setMapToolbarEnabled(false)
        // The map toolbar and the compass are both turned off.
        this.googleMap?.getUiSettings()?.setCompassEnabled(false)
        this.googleMap?.setOnCameraChangeListener(this)
        this.googleMap?.setOnCameraMoveListener(this)
        val mapControllView = binding.mapAndControl.mapControllView as MapControllView
        // Hands the map and this fragment to the control panel, which then reports camera, zoom
        // and background events back through the callback interfaces.
        mapControllView.attachMap(this.googleMap, this)
    }

    override fun onMapReady() {
        // The transparency slider moved: the overlay takes its value.
        onZoomChanged((binding.mapAndControl.mapControllView as MapControllView).transparrency)
    }


    override fun updateProgress(progressMessage: String) {
        // Posted to the UI thread so the update may come from any thread; if the fragment has no
        // activity, nothing happens.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                binding.customProgressView.isVisible = true
                binding.customProgressView.setProgressStatus(progressMessage)
            }
        })
    }

    override fun onPartSaved(part: MapPart) {
        // Both part callbacks post a runnable on the UI thread and do nothing when the fragment is
        // detached.
        activity?.runOnUiThread(ActivityFinishRunnable(part, this, 0))
    }

    override fun onPartReady(part: MapPart) {
        activity?.runOnUiThread(ActivityFinishRunnable(part, this, 1))
    }

    override fun onPartUpdated(part: MapPart) {
        binding.customProgressView.isVisible = true
        val currentHost = listener
        // With no host, no ad is shown. Otherwise the host is used as a CreateMapFragmentActivity,
        // and the ad shows only when that host is not premium.
        if (currentHost != null && !(currentHost as CreateMapFragmentActivity).isPremium()) {
            AdHelper.show("new_fragment")
        }
    }

    override fun onBgMapSelected(item: BgMapItem) {
        (binding.mapAndControl.mapControllView as MapControllView).apply {
            // The list is reloaded from the provider before the item is selected and applied, so
            // the selection is made against current entries.
            bgMapItems = BgMapProvider.selectedMapItems(context)
            selectedBgMap = item
            applyBgMap(item, true)
        }
    }

    override fun onBgMapUpdated(item: BgMapItem) {
        (binding.mapAndControl.mapControllView as MapControllView).apply {
            // Only the list is refreshed here; the current selection and the applied map stay as
            // they are.
            bgMapItems = BgMapProvider.selectedMapItems(context)
        }
    }

    override fun onMapSelected(type: Int, id: Long) {
        // Passes the type and id as arguments under mapType and mapId and shows the dialog with
        // the activity's fragment manager, so it outlives this fragment's view.
        val dialog = MapSelectionFragment()
        val arguments = Bundle().apply {
            putInt("mapType", type)
            putLong("mapId", id)
        }
        dialog.arguments = arguments
        dialog.show(requireActivity().supportFragmentManager, "BgMapDialog")
    }

    override fun openBgMapFragment(item: BgMapItem) {
        // The item is ignored; the user only sees a message that caching is not available from
        // this screen.
        DialogUtils.showMessageDialog(
            requireContext(), R.string.cache_online_map,
            getString(R.string.cache_bg_map_unavailble_die_not_main_screen), R.drawable.ic_tiles
        )
    }

    fun setStep(stepNumber: Int, explanation: String) {
        binding.apply {
            this.explanation.text = explanation
            // Advances the step indicator with its second argument set to true.
            this.stepView.go(stepNumber, true)
        }
    }

    /**
     * Null hides the message. Any other value shows its text in its color, and a red color also
     * raises a short toast.
     */
    fun showErrorMessage(error: Pair<String, Int>?) {
        binding.errorMessage.apply {
            isVisible = error != null
            if (error != null) {
                text = error.first
                setTextColor(error.second)
                if (error.second == Color.RED) {
                    Toast.makeText(
                        requireContext(),
                        error.first,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    fun setPickMode(on: Boolean) {
        if (on) {
            binding.pickPointType.setImageResource(R.drawable.ic_hand)
        } else {
            binding.pickPointType.setImageResource(R.drawable.ic_aim)
        }
        binding.pickPointType.isVisible = true
        // The pick-type icon always becomes visible, and the aim overlay shows only when the mode
        // is on.
        binding.aimContainer.isVisible = on
    }

    fun showPickModeToast(rb: Boolean) {
        if (rb) Toast.makeText(
            requireContext(),
            R.string.pick_point_mode_aim,
            Toast.LENGTH_SHORT
        ).show() else Toast.makeText(
            requireContext(), getString(
                R.string.pick_point_mode_hand
            ), Toast.LENGTH_SHORT
        ).show()
    }

    override fun setMoveCallback(anchor: AnchorPosition) {
        binding.moveMapView.apply {
            this.anchorPosition = anchor
            updateAnchor()
        }
    }

    /**
     * Both camera callbacks only refresh the compass drawn by the control panel.
     */
    override fun onCameraChange() {
        (binding.mapAndControl.mapControllView as MapControllView).refreshCompass()
    }

    override fun onCameraMove() {
        (binding.mapAndControl.mapControllView as MapControllView).refreshCompass()
    }

    override fun setRotation(rotation: Int) {
        binding.moveMapView.zoomExponent = rotation
    }

    override fun onZoomChanged(scale: Float) {
        binding.moveMapView.setTransparency(scale)
    }

    override fun showMoveViewPrefs(anchor: AnchorPosition, moveHelper: Int, uri: Uri) {
        // Shown on the activity's fragment manager under tag MapMoveViewPreffsDialog.
        MoveDistanceDialog.newInstance(anchor, moveHelper, uri)
            .show(requireActivity().supportFragmentManager, "MapMoveViewPreffsDialog")
    }

    override fun onGpsBtnClick(view: View) {
    }

    companion object {
        const val defaultMode = 0

        // Two hint rows per point (one more point while selection is still open), plus fixed rows
        fun createBottomHints(state: CreateMapFragmentState?): Int {
            // Worked values: no state, no points or fewer than two give 2 + 4 + 1 = 7. Three
            // filled points still open give 2 + 8 + 1 = 11. Three completed points, or three with
            // any null value, give 2 + 6 + 1 = 9.
            var startIndex = 2
            startIndex += if (state == null || state.points == null) {
                4
            } else if (state.points!!.size < 2) {
                4
            } else {
                if (state.points!!.containsValue(null)) {
                    state.points!!.size * 2
                } else if (!state.completedSelectingPoints) {
                    state.points!!.size * 2 + 2
                } else {
                    state.points!!.size * 2
                }
            }
            return startIndex + 1
        }

        fun showExtendedModeDialog(
            fragment: CreateMapFragmentFragment,
            points: Map<*, *>,
            center: LatLng
        ) {
            val binding =
                ExtendedModeBinding.inflate(LayoutInflater.from(fragment.context))
            // The message numbers the next point as points.size + 1. It HTML-escapes both button
            // labels and turns newlines into line breaks before parsing.
            val mess = fragment.getString(
                R.string.extend_binding_mode_message,
                (points.size + 1).toString(),
                TextUtils.htmlEncode(fragment.requireContext().getString(R.string.add_point)),
                TextUtils.htmlEncode(fragment.requireContext().getString(R.string.next))
            ).replace("\n", "<br>")

            // From API 24 the legacy parsing mode is given explicitly; older APIs use the
            // one-argument form.
            val spanned =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(mess, Html.FROM_HTML_MODE_LEGACY)!!
                } else {
                    Html.fromHtml(mess)!!
                }

            binding.rotateInfo.setOnClickListener(CreateMapClickListener(fragment, 8))
            binding.scaleInfo.setOnClickListener(CreateMapClickListener(fragment, 9))

            binding.message.text = spanned

            val builder = AlertDialogBuilder(fragment.requireContext())
            builder.customView = binding.root
            builder.title = fragment.getString(R.string.extendet_binding_parameters_title)
            builder.cancelable = true
            builder.canceledOnTouchOutside = true
            // A missing host counts as non-premium. The host is cast to BillingActivity, and a
            // premium icon is placed in the first slot of the button drawable array only for
            // non-premium users.
            val iconHost = fragment.listener
            val premiumIcon =
                (if (iconHost != null && (iconHost as BillingActivity).isPremium()) 0 else R.drawable.ic_premium)
            builder.buttonDrawablePadding = intArrayOf(premiumIcon, 0, 0, 0)
            builder.setPositiveButton(
                R.string.next,
                NextButtonListener(fragment, center, binding)
            )
            builder.setNegativeButton(
                R.string.add_point,
                DialogAction(1, fragment, center)
            )

            // Created before the scale-mode listener below, which needs the dialog instance.
            val dialog = builder.create()
            val modeHost = fragment.listener
            // For non-premium or missing hosts, scale mode is greyed out with a premium badge and
            // its click goes to a listener holding the dialog.
            if (!(modeHost != null && (modeHost as BillingActivity).isPremium())) {
                binding.scaleMode.setButtonDrawable(R.drawable.ic_premium_32)
                binding.scaleMode.setTextColor(Color.GRAY)
                binding.scaleMode.setOnClickListener(DialogClickListener(3, fragment, dialog))
            }
            dialog.show()
        }
    }


}
