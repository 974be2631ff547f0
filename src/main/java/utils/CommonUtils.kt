package utils

import android.content.Context
import android.content.res.Resources
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

/**
 * Distance, formatting and network helpers used across the app.
 */
object CommonUtils {
    /** Length in metres of the path through the points (null points are skipped). */
    @JvmStatic
    fun computeDistance(points: List<LatLng?>): Float {
        // One array is reused for every distanceBetween result, avoiding an allocation per pair.
        val result = FloatArray(1)
        var total = 0f
        var prev: LatLng? = null
        for (p in points) {
            if (p == null) continue
            if (prev != null) {
                Location.distanceBetween(prev.latitude, prev.longitude, p.latitude, p.longitude, result)
                total += result[0]
            }
            // prev moves only on non-null points, so a null point's neighbours are joined
            // directly. Fewer than two points give 0.
            prev = p
        }
        return total
    }

    /** Distance in metres between two points. */
    @JvmStatic
    fun distanceBetween(a: LatLng, b: LatLng): Float = computeDistance(listOf(a, b))

    /** Metres below 1 km, kilometres with two decimals above. */
    @JvmStatic
    fun formatDistance(meters: Float): String =
        if (meters < 1000f) String.format(Locale.getDefault(), " %.0f m.", meters)
        else String.format(Locale.getDefault(), " %.2f km.", meters / 1000f)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service or no active network gives false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that access was
        // validated.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Pages open inside the view, on a transparent background. */
    @JvmStatic
    fun setupWebView(webView: WebView, resources: Resources) {
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }
}
