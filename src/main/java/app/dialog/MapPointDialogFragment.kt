/*
 * Shows a dialog for one map point and lets the user copy its coordinates or pick an image for it.
 * onCreate reads the point id from the arguments and looks the point up, falling back to a dummy
 * point. It then gets a view model scoped to the parent fragment, built through a factory that
 * reads that point. onCreateDialog inflates the binding, observes the view model's copied point
 * data and attaches text watchers to both inputs. onCreateDialog reads viewModel, so it needs
 * onCreate to have run with arguments present.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import androidx.appcompat.app.AlertDialog
import com.sms.maps.R
import com.sms.maps.models.MapPoint

import app.ads2.MapManager
import app.binding.MapPointDialogBinding
import app.picker.PickerConfig
import app.camera.ImagePickerDialog
import androidx.core.content.ContextCompat
import app.tools.MapPointViewModel
import utils.FileUtils

import kotlin.jvm.internal.Ref

class MapPointDialogFragment : DialogFragment() {
    
    /**
     * Assigned in onCreate only when arguments exist; reading it before then throws.
     */
    lateinit var viewModel: MapPointViewModel
    
    /**
     * Non-null only from onCreateDialog until onDestroy, so showImagePreview works only in that
     * window.
     */
    var binding: MapPointDialogBinding? = null

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Rounds to six decimal places; for example, 12.34567891 becomes 12345678.91, rounds to
         * 12345679 and divides back to 12.345679. A null coordinate gives an empty string.
         */
        @JvmStatic
        fun formatCoordinate(coordinate: Double?): String {
            return if (coordinate != null) {
                val factor: Double = Math.pow(10.0, 6.0)
                (Math.round(coordinate * factor) / factor).toString()
            } else {
                ""
            }
        }

        @JvmStatic
        fun copyCoordinates(fragment: MapPointDialogFragment, mapPoint: MapPoint?) {
            // The clipboard text is "latitude, longitude"; a null point copies only ", ".
            FileUtils.copyToClipboard(fragment.requireContext(), "${formatCoordinate(mapPoint?.latitude)}, ${formatCoordinate(mapPoint?.longitude)}")
            Toast.makeText(fragment.requireContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The picker config travels serialized under "SETUP_TAG", and the dialog is shown on the
     * parent fragment manager. mapPoint must not be null, because the image saver needs it.
     */
    fun showImagePicker(titleRes: Int, mapPoint: MapPoint?) {
        val setup = PickerConfig()
        setup.title = getString(titleRes)
        setup.cameraText = getString(R.string.pick_image_camera)
        setup.galleryText = getString(R.string.pick_image_gallery)
        setup.cancelText = getString(R.string.cancel_text)
        setup.titleColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        val dialog = ImagePickerDialog()
        val args = Bundle()
        args.putSerializable("SETUP_TAG", setup)
        dialog.setArguments(args)
        dialog.imagePickerListener = MapPointImageSaver(this, mapPoint!!)
        dialog.cancelListener = GalleryImagePickerListener()
        dialog.show(getParentFragmentManager(), "a")
    }

    fun showImagePreview(mapPoint: MapPoint?) {
        FileUtils.loadMapPointImage(getContext(), binding!!.pointImage, mapPoint)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ((getArguments() != null)) {
            // A missing id becomes -1L, which then goes through the normal lookup.
            val mapPointId = requireArguments().getLong("ARG_MAP_POINT_ID", -1L)
            // The point is held in a reference object so the factory producer reads it when the
            // view model is actually created.
            val pointRef = Ref.ObjectRef<MapPoint>()
            pointRef.element = MapManager.getInstance().findPointById(mapPointId)
            if (pointRef.element == null) {
                pointRef.element = MapPoint.buildDummyMapPoint()
            }
            // Calling .value forces the lazy view model now. Using the parent fragment as owner
            // shares the instance with the parent, and requireParentFragment throws if this dialog
            // has no parent fragment.
            viewModel = viewModels<MapPointViewModel>(ownerProducer = { requireParentFragment() }, factoryProducer = MapPointItemProvider(pointRef)).value
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so it no longer holds the dialog's views.
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = MapPointDialogBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding!!.root)
        val dialog = builder.create()
        dialog.setOnKeyListener(MapDialogKeyListener(this))
        // Observing with the fragment as lifecycle owner stops updates once the fragment is
        // destroyed.
        viewModel.copiedPointData.observe(this, Observer<MapPoint>(MapPointBinder(this, dialog)))
        // The second argument tells the watchers apart: 0 for the name input, 1 for the
        // description input.
        binding!!.nameInput.addTextChangedListener(MapPointTextWatcher(this, 0))
        binding!!.descriptionInput.addTextChangedListener(MapPointTextWatcher(this, 1))
        return dialog
    }
}
