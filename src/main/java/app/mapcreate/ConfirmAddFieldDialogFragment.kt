/*
 * A dialog fragment that inflates a layout holding a confirm button, an image and a text field and
 * wraps them in a FieldDialogBinding. Its view model comes lazily from viewModels with a factory
 * from FactoryLambda, so it is not built until first read.
 */
package app.mapcreate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.sms.maps.R

import app.datastore.FactoryLambda
import holders.FieldDialogBinding
import app.util.CommonHelpers
import viewmodel.ConfirmAddFieldViewModel

class ConfirmAddFieldDialogFragment : DialogFragment() {
    @JvmField
    val viewModel: Lazy<ConfirmAddFieldViewModel>

    init {
        val factoryProducer = FactoryLambda(this, 8)
        viewModel = viewModels<ConfirmAddFieldViewModel>(factoryProducer = factoryProducer::createViewModelFactory)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so container layout params are not applied; the root must be a
        // ConstraintLayout for the cast at the return.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_confirm_add_field, null, false)
        // Tracks the view being looked up, for the error message when it is missing
        var id = R.id.btn_confirm
        val button = view.findViewById(R.id.btn_confirm) as Button?
        if (button != null) {
            id = R.id.field_image
            val fieldImage = view.findViewById(R.id.field_image) as ImageView?
            if (fieldImage != null) {
                id = R.id.field_name
                val fieldName = view.findViewById(R.id.field_name) as EditText?
                if (fieldName != null) {
                    return FieldDialogBinding(view as ConstraintLayout, button, fieldImage, fieldName).root as ConstraintLayout
                }
            }
        }
        // id holds the last view looked up, so the message names the first missing one, e.g.
        // field_image when the button exists but the image does not.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonHelpers.throwIfNotNull(viewModel.value)
        throw NullPointerException()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
