/*
 * Shows help content in a WebView inside a scrolling screen and loads it only when a network is
 * available. The view is bound by hand in onCreateView. The view model's liveData delivers the
 * HTML string that loadHtml renders. The no-internet text also serves as a retry button that
 * reruns the network check.
 */
package app.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import bindings.ItemWrapper
import com.sms.maps.R
import utils.CommonUtils
import web.HtmlWebViewClient

class HelpWritingFragment : Fragment() {

    var binding: ItemWrapper? = null
    val viewModel: StateViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_help_writing_track, container, false)
        // missingId tracks the pending lookup, so the exception names the first view absent from
        // the layout.
        var missingId = R.id.no_internet
        val noInternet = view.findViewById(R.id.no_internet) as TextView?
        if (noInternet != null) {
            missingId = R.id.web_view
            val webViw = view.findViewById(R.id.web_view) as WebView?
            if (webViw != null) {
                binding = ItemWrapper(view as NestedScrollView, noInternet, webViw, 16)
                (binding!!.webView as WebView).settings.javaScriptEnabled = true
                CommonUtils.setupWebView(binding!!.webView as WebView, resources)
                return binding!!.root as NestedScrollView
            }
        }
        throw NullPointerException("Missing required view with ID: ${
            view.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null value is shown as an empty page.
        viewModel.liveData.observe(viewLifecycleOwner) { loadHtml(it as String? ?: "") }
        (binding!!.noInternet as TextView).setOnClickListener { checkConection() }
        checkConection()
    }

    fun checkConection() {
        if (CommonUtils.isNetworkAvailable(requireContext())) {
            // Content is requested only when online, and the result arrives later through
            // liveData, not from this call.
            viewModel.loadContent()
            (binding!!.noInternet as TextView).visibility = View.GONE
        } else (binding!!.noInternet as TextView).visibility = View.VISIBLE
    }

    fun loadHtml(result: String) {
        (binding!!.webView as WebView).apply {
            // Content is passed as a document, not a data URL, so '#' and '%' stay text, with an
            // explicit UTF-8 charset, so non-ASCII text renders correctly.
            loadDataWithBaseURL(null, result, "text/html", "utf-8", null)
            // The client is set after each load, so every call replaces the previous one.
            webViewClient = HtmlWebViewClient(this, 3)
        }
    }
}
