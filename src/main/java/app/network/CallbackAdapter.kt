/*
 * Routes an OkHttp failure or response by kind, and only kind 12 acts. For that kind a failure
 * resets the elevation fragment on the UI thread, and a response goes to ElevationChartLoader.
 */
package app.network

import android.util.Log
import app.elevation.ElevationChartLoader
import app.tools.ModelRef
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp callback; kind 12: the elevation request of ElevationFragment (target is its ModelRef),
 * whose answer ElevationChartLoader.loadElevation draws.
 */
class CallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            12 -> {
                Log.e("ElevationFragment", "elevation request failed $e")
                val fragment = (target as ModelRef).owner
                // The callback runs off the main thread, so the reset is posted. A fragment with
                // no activity skips it.
                fragment.activity?.runOnUiThread { fragment.resetState() }
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            // use closes the response after loading, even when loadElevation throws.
            12 -> response.use { ElevationChartLoader(target, 0).loadElevation(it) }
        }
    }
}
