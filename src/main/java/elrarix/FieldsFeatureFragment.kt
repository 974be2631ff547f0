/*
 * Inflates the fields feature layout and passes its view model to FailFast while the view is
 * created; the binding made from the view is not kept. Attaching requires the context to implement
 * FieldsFragmentCallbacks, and that context is held until detach.
 */
package elrarix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.sms.maps.R
import com.sms.maps.databinding.FragmentFieldsFeatureBinding

import errors.FailFast

import app.maps.delegate.MapDelegateHolder

import app.tools.ToolsBaseFragment

import viewmodels.FieldsFeatureViewModel

class FieldsFeatureFragment : ToolsBaseFragment() {

    private var fieldsHost: FieldsFragmentCallbacks? = null

    /**
     * Built by the default factory the first time it is read, which observeFields does.
     */
    private val viewModel: FieldsFeatureViewModel by viewModels { defaultViewModelProviderFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other context throws a RuntimeException here, so the host activity must implement
        // the callbacks.
        if (context is FieldsFragmentCallbacks) fieldsHost = context
        else throw RuntimeException("context must implement FieldsFragmentCallbacks")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fields_feature, container, false).also { view ->
            FragmentFieldsFeatureBinding.bind(view)
            // Runs on every view creation, before the view is returned.
            observeFields()
        }
    }

    override fun getTopOffset(): Int? = 0

    override fun onMapReady(map: MapDelegateHolder) {
    }

    override fun onDetach() {
        super.onDetach()
        fieldsHost = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun observeFields() {
        FailFast.fail(viewModel)
    }
}
