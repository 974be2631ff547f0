package web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Kind 3: a help page shown from data; the links in it open in the browser. */
class HtmlWebViewClient(private val webView: WebView, private val kind: Int) : WebViewClient() {

    /**
     * Every link is handed to whichever app handles ACTION_VIEW.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())))
        } catch (e: ActivityNotFoundException) {
            // With no such app, false lets the WebView load the link itself.
            return false
        }
        // True stops the WebView from loading the link.
        return true
    }
}
