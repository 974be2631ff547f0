/*
 * Serves as a one-argument callback for the create-map fragment, where kind picks which of four
 * fragment updates the incoming value drives. Kind 2 carries most of the logic: it reads a
 * CreateMapFragmentState and chooses the wizard panel to show (picture selection, name and edit,
 * point picking on map or picture, or overlay positioning), then sets step hints, button listeners
 * and map markers to match. Other kinds show an error pair, forward a picture tap to the view
 * model, or switch the progress view. The handler holds no state of its own and works only through
 * fragment.binding, fragment.points, fragment.googleMap and fragment.viewModel.
 */
package app.tools

import android.graphics.PointF
import android.view.View
import com.bumptech.glide.Glide
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.sms.maps.R
import com.sms.maps.fragments.CreateMapFragmentFragment
import com.sms.maps.views.MapControllView
import app.ads2.CreateMapFragmentState
import app.ads2.MapBitmapUtils
import app.map.ImageSizeCoroutine
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind selects the fragment callback: 0 error pair, 1 tap on picture, 2 state update, other progress flag
class MapFragmentStateHandler(val fragment: CreateMapFragmentFragment, val kind: Int) :
  Lambda<Unit>(1), (Any?) -> Unit {
  /**
   * The value's expected type depends on kind and is not checked beforehand, so a value of the
   * wrong type for the kind throws at its cast.
   */
  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        // The cast is nullable, so a null value passes straight through; the state branch also
        // passes null to clear the message on the first step.
        fragment.showErrorMessage(value as Pair<String, Int>?)
      }

      1 -> {
        val p = value as PointF
        // Taps on the picture reach the view model only when aim mode for picture picking is off.
        if (!fragment.pickOnPictureWithAim) {
          fragment.viewModel.setPoint(p)
        }
      }

      2 -> {
        val state = value as CreateMapFragmentState

        // The same step count is reused for the overlay step, where the count minus one gives the
        // index of the last step.
        val totalSteps = CreateMapFragmentFragment.createBottomHints(state)
        val tag = "tag3"
        Log.d(tag, "totalSteps = $totalSteps")
        val binding = fragment.binding
        binding.stepsView.setStepsNumber(totalSteps)
        // With no picture chosen yet, only the select-picture panel stays visible, the step is 0
        // and any error is cleared.
        if (state.selectedPictureUri == null) {
          binding.pickPointType.visibility = View.GONE
          binding.selectPictureView.visibility = View.VISIBLE
          binding.editPictureView.visibility = View.GONE
          binding.selectPointOnMapView.visibility = View.GONE
          binding.selectPointOnPicureView.visibility = View.GONE
          binding.moveOverlayView.visibility = View.GONE
          binding.nextBtn.visibility = View.GONE
          binding.backBtn.visibility = View.GONE
          binding.aimContainer.visibility = View.GONE

          var str = fragment.getString(R.string.select_picture_on_device_text)
          fragment.setStep(0, str)
          fragment.showErrorMessage(null)
        } else {

          when {
            // A picture exists but no point pairs have started, so this is the name and edit step.
            state.points == null -> {
              binding.pickPointType.visibility = View.GONE
              binding.selectPictureView.visibility = View.GONE
              binding.editPictureView.visibility = View.VISIBLE
              binding.selectPointOnMapView.visibility = View.GONE
              binding.selectPointOnPicureView.visibility = View.GONE
              binding.moveOverlayView.visibility = View.GONE
              binding.nextBtn.visibility = View.VISIBLE
              binding.backBtn.visibility = View.VISIBLE
              binding.aimContainer.visibility = View.GONE

              val tittle = state.title
              binding.nameTextView.setText(tittle)
              val displayPictureUri = state
                .displayPictureUri
              val requestBuilder =
                Glide.with(fragment).load(displayPictureUri)
                  .signature(ObjectKey(System.currentTimeMillis()))

              requestBuilder.into(binding.imageView)

              // Kind 0 of EditBitmapClickListener is used here; the picture-point step uses kind 1
              // on the next button.
              binding.editPictureButton.setOnClickListener(EditBitmapClickListener(fragment, state, 0))

              fragment.viewModel.viewModelScope.launch(Dispatchers.Main) {
                LoadMapImageCoroutine(
                  fragment, state
                ).run()
              }
              var str = fragment.getString(R.string.name_and_edit_fragment_text)
              fragment.setStep(1, str)

              binding.nextBtn.setOnClickListener(CreateMapClickListener(fragment, 5))

              binding.nextBtn.setText(R.string.next)
            }

            else -> if (state.completedSelectingPoints) {
              if (state.savedImageUri != null) {

                  binding.pickPointType.visibility = View.GONE
                  binding.selectPictureView.visibility = View.GONE
                  binding.editPictureView.visibility = View.GONE
                  binding.selectPointOnMapView.visibility = View.VISIBLE
                  binding.selectPointOnPicureView.visibility = View.GONE
                  binding.moveOverlayView.visibility = View.VISIBLE
                  binding.nextBtn.visibility = View.VISIBLE
                  binding.backBtn.visibility = View.VISIBLE

                  binding.mapView.visibility = View.VISIBLE
                  (binding.mapControlsHolder.mapControllView as MapControllView).transparencySeekBar.visibility =
                    View.VISIBLE
                  binding.autocompleteFragmentContainer.visibility = View.GONE
                  binding.aimContainer.visibility = View.GONE
                var str = fragment.getString(R.string.move_fragment_text)
                  // Example: a createBottomHints result of 6 puts this step at index 5.
                  fragment.setStep(CreateMapFragmentFragment.createBottomHints(state) - 1, str)

                  binding.nextBtn.setText(R.string.save)
                  val mapPart = state.toMapPart()
                  binding.mapView.setMapPart(mapPart)
                  // The map must already be ready here; a null googleMap throws.
                  binding.mapView.attachMap(fragment.googleMap!!)
                  val imageFile = state.savedImageUri
                  binding.mapView.loadImage(imageFile, null)
                  (binding.mapControlsHolder.mapControllView as MapControllView).transparencySeekBar.visibility =
                    View.VISIBLE

                  // Markers left from point picking are removed so that only the overlay image
                  // shows in this step.
                  for (point in fragment.points) point.remove()
                  fragment.points.clear()

                  binding.autocompleteFragmentContainer.visibility = View.GONE

                  // In the overlay step, map taps go to CreateMapCallback kind 1, not kind 2 as
                  // during point picking.
                  fragment.googleMap?.setOnMapClickListener(CreateMapCallback(fragment, 1));
                  binding.nextBtn.setOnClickListener(CreateMapClickListener(fragment, 4));

              }
            } else {
              binding.selectPictureView.visibility = View.GONE
              binding.editPictureView.visibility = View.GONE
              binding.moveOverlayView.visibility = View.GONE
              binding.nextBtn.visibility = View.VISIBLE
              binding.backBtn.visibility = View.VISIBLE


              binding.mapView.visibility = View.GONE
              (binding.mapControlsHolder.mapControllView as MapControllView).transparencySeekBar.visibility =
                View.INVISIBLE
              binding.autocompleteFragmentContainer.visibility = View.VISIBLE

              val points = state.points

              when {
                // Keys are picture points and values are map positions; a null value means a pair
                // still lacks its map location, so the map-picking panel is shown.
                points!!.containsValue(null) -> {

                  binding.selectPointOnMapView.visibility = View.VISIBLE
                  binding.selectPointOnPicureView.visibility = View.GONE


                  binding.aimContainer.visibility =
                    if (fragment.pickOnMapWithAim) View.VISIBLE else View.GONE
                  fragment.setPickMode(fragment.pickOnMapWithAim)



                  binding.pickPointType.setOnClickListener(CreateMapClickListener(fragment, 7))
                  // Map steps take odd numbers: one pair gives 1 + 0 + 2 = 3, two pairs give 5,
                  // placing each right after its picture step.
                  val stepsNum = 1 + 2 * (points.size - 1) + 2
                  var str = fragment.getString(
                    R.string.select_n_point_on_map_text,
                    points.size.toString(), points.size.toString()
                  )
                  fragment.setStep(stepsNum, str)

                  val pointModels = points.values
                  val pickPointOnMap = state.pickPointOnMap

                  // Markers are rebuilt from scratch on every state update, so fragment.points
                  // always mirrors the current values.
                  for (point in fragment.points) point.remove()
                  fragment.points.clear()
                  // The marker number is the entry's index, including skipped null entries, so the
                  // numbers stay aligned with the pair order.
                  for ((i, p) in pointModels.withIndex()) {
                    if (p != null) {
                      val googleMap = fragment.googleMap!!
                      val markerOptions = MarkerOptions()
                      markerOptions.anchor(0.5f, 0.65f)
                      markerOptions.position(p)
                      markerOptions.icon = BitmapDescriptorFactory.fromBitmap(MapBitmapUtils.createNumberedMarker(i))
                      fragment.points.add(googleMap.addMarker(markerOptions)!!)
                    }
                  }
                  // The pending pick gets the last pair's index; with three pairs and two located,
                  // placed markers show 0 and 1 and the pending one shows 2.
                  if (pickPointOnMap != null) {
                    val googleMap = fragment.googleMap!!
                    val markerOptions = MarkerOptions()
                    markerOptions.anchor(0.5f, 0.65f)
                    markerOptions.position(pickPointOnMap)
                    markerOptions.icon = BitmapDescriptorFactory.fromBitmap(
                      MapBitmapUtils.createNumberedMarker(pointModels.size - 1)
                    )
                    fragment.points.add(googleMap.addMarker(markerOptions)!!)
                  }
                  fragment.googleMap?.setOnMapClickListener(CreateMapCallback(fragment, 2));

                  // The next button receives the current points map and state, so this listener is
                  // replaced on every update.
                  binding.nextBtn.setOnClickListener(PointPickClickListener(fragment, points, state))

                  // Hides the progress view that the picture branch may have shown while loading.
                  binding.customProgressView.visibility = View.INVISIBLE
                }
                else -> {
                  binding.selectPointOnMapView.visibility = View.GONE
                  binding.selectPointOnPicureView.visibility = View.VISIBLE


                  binding.aimContainer.visibility =
                    if (fragment.pickOnPictureWithAim) View.VISIBLE else View.GONE
                  fragment.setPickMode(fragment.pickOnPictureWithAim)
                  binding.pickPointType.setOnClickListener(CreateMapClickListener(fragment, 6))
                  // Picture steps take even numbers: no pairs give 2 and one pair gives 4, just
                  // before that pair's map step 5.
                  val stepsNum = 2 + 2 * points.size
                  var str = fragment.getString(
                    R.string.select_n_point_on_picture_text,
                    (points.size + 1).toString()
                  )
                  fragment.setStep(stepsNum, str)



                  binding.pickPointOnMapView.selectionPoint = state.pickPointOnPicture
                  // Only the picture-side keys are drawn on the picture view.
                  binding.pickPointOnMapView.points = points.keys.toList()

                  binding.nextBtn.setOnClickListener(EditBitmapClickListener(fragment, state, 1));

                  // The picture is loaded again only when the view holds a different URI, so
                  // repeated state updates do not reload it.
                  if (binding.pickPointOnMapView.loadedUri !=
                    state.displayPictureUri
                  ) {
                    binding.customProgressView.visibility = View.VISIBLE
                    fragment.viewModel.viewModelScope.launch(Dispatchers.Main) {
                      ImageSizeCoroutine(
                        binding.pickPointOnMapView,
                        state.displayPictureUri, FragmentHolder(fragment)
                      )
                    }
                  }
                }
              }

              binding.nextBtn.setText(R.string.next)
            }
          }
        }
      }

      else -> {
        // A null value throws at the non-null assertion below, so this kind needs a real Boolean.
        val showProgress = value as Boolean?
        val binding = fragment.binding
        binding.customProgressView.visibility =
          if (!showProgress!!) View.GONE else View.VISIBLE
      }
    }
  }
}
