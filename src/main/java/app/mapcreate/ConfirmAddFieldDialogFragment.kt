package app.mapcreate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.i0_2
import androidx.fragment.app.t_2
import androidx.fragment.app.v1_2
import androidx.lifecycle.z0_2

import com.bumptech.glide.e_2
import com.sms.maps.R

import common.LazyHelpers
import app.datastore.FactoryLambda
import app.dialog.DefaultExtrasLambda
import app.dialog.ViewModelStoreLambda
import holders.FieldDialogBinding
import producers.OwnerProducerLambda
import app.util.CommonHelpers
import viewmodel.ConfirmAddFieldViewModel

class ConfirmAddFieldDialogFragment : t_2() {
    @JvmField
    val viewModel: z0_2

    /**
     * The view model is created lazily through the owner producer, so building the fragment does
     * not create it yet.
     */
    init {
        val factoryProducer = FactoryLambda(this, 8)
        val ownerProducer = v1_2(this, 1)
        val lazy = LazyHelpers.createLazy(OwnerProducerLambda(ownerProducer, 2))
        viewModel = i0_2.c(
            this,
            ConfirmAddFieldViewModel::class,
            ViewModelStoreLambda(lazy, 1),
            DefaultExtrasLambda(lazy, 1),
            factoryProducer
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_confirm_add_field, null, false)
        // Tracks the view being looked up, for the error message when it is missing
        var id = R.id.btn_confirm
        val button = e_2.m(R.id.btn_confirm, view) as Button?
        if (button != null) {
            id = R.id.field_image
            val fieldImage = e_2.m(R.id.field_image, view) as ImageView?
            if (fieldImage != null) {
                id = R.id.field_name
                val fieldName = e_2.m(R.id.field_name, view) as EditText?
                if (fieldName != null) {
                    return FieldDialogBinding(view as ConstraintLayout, button, fieldImage, fieldName).root as ConstraintLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading viewModel.value here forces the lazy creation, and this method always ends by
        // throwing.
        CommonHelpers.throwIfNotNull(viewModel.value)
        throw NullPointerException()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
