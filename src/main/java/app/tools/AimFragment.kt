/*
 * Holds one map coordinate in the view model and reports it to the host. The coordinate starts
 * from the LAT and LNG arguments. It is then replaced on each onMapReady by the map point under
 * the centre of the aim view. Each new coordinate goes to the listener's getPlaceName together
 * with the view model. Result strings from the view model go to the listener's
 * checkAddPlaceResult. The host must implement MapCallbacks. The binding must exist for
 * onViewCreated and onMapReady.
 */
package app.tools

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.datastore.FactoryLambda
import app.maps.ui.FunctionObserver
import app.maps.delegate.MapDelegateHolder
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.databinding.FragmentMilBinding

class AimFragment : ToolsBaseFragment() {
    val viewModel: SearchViewModel by viewModels(factoryProducer = FactoryLambda(this, 16)::createViewModelFactory)

    var binding: FragmentMilBinding? = null

    var listener: MapCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other context throws, so this fragment can only live in a MapCallbacks
        // host.
        if (context is MapCallbacks) {
            listener = context
        } else {
            throw RuntimeException("context must implement ToolsBaseFragmentContextInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the coordinate stays unset until the first onMapReady; a bundle
        // missing either key yields 0.0 for it, so an empty bundle gives LatLng(0.0, 0.0).
        arguments?.let {
            val lng = it.getDouble("LNG")
            val lat = it.getDouble("LAT")
            viewModel.sourceData.value = LatLng(lat, lng)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMilBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.run { root }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is kept until onDestroy, so binding!! in onViewCreated and onMapReady throws
        // only if they run after this.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop with the view; result
        // values must be Strings and sourceData values LatLngs or the casts throw.
        viewModel.result.observe(viewLifecycleOwner, FunctionObserver(0) { notifyResult(it as String) })
        viewModel.sourceData.observe(viewLifecycleOwner, FunctionObserver(0) { updateViews(it as LatLng) })
        binding!!.run {
            this.close.setOnClickListener { onHostAction() }
        }
    }

    override fun onMapReady(map: MapDelegateHolder) {
        val binding = binding!!
        map.run {
            val aim = binding.aimView
            // Centre of the aim view in its parent's pixels, e.g. aim.x = 100 and width = 40 give
            // x = 120; fractions are dropped by toInt below.
            val x = aim.x + aim.width / 2
            val y = aim.y + aim.height / 2
            val latLng = getProjection().fromScreenLocation(Point(x.toInt(), y.toInt()))
            viewModel.sourceData.value = latLng
        }
    }

    private fun updateViews(latLng: LatLng) {
        listener?.getPlaceName(latLng, viewModel)
    }

    private fun notifyResult(action: String) {
        listener?.checkAddPlaceResult(action)
    }

    override fun getTopOffset(): Int? {
        // Falls back to 0 while the binding is null, e.g. before onCreateView or after onDestroy.
        val binding = binding?.run { content }
        return binding?.top ?: 0
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
