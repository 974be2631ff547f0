/*
 * Base class for map tool screens attached to a host activity that implements MapEventListener,
 * which supplies the map and resets its state. The host is set only between onAttach and onDetach.
 * Outside that span, getMap returns null and onHostAction does nothing.
 */
package app.tools

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.maps.delegate.MapDelegateHolder

abstract class ToolsBaseFragment: Fragment() {

    var host: MapEventListener? = null

    // abstract
    abstract fun onMapReady(map: MapDelegateHolder)

    abstract fun getTopOffset(): Int?

    open fun onPostInit() {}

    fun onHostAction() {
        host?.resetMapState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MapEventListener) host = context else throw RuntimeException(
            "context must implement ToolsBaseFragmentContextInterface")
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting to the view's queue defers onPostInit until after onViewCreated returns.
        view.post { onPostInit() }
    }

    fun getMap(): MapDelegateHolder? = host?.retriveMap()

    fun onCameraChanged(mMap: MapDelegateHolder?) {
        // Camera updates reach the tool only while it is resumed.
        if (mMap != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) onMapReady(mMap)
    }
}
