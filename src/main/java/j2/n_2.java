package j2;

import android.webkit.WebView;

import java.util.Set;

/** Access to the WebView provider's extra features; none are offered by the platform WebView here. */
public final class n_2 {
    public static final n_2 a = new n_2();

    /** The provider side of the given WebView. */
    public Provider createWebView(WebView webView) {
        // Each call returns a new provider, and the WebView argument is not read.
        return new Provider();
    }

    public static final class Provider {
        public void addWebMessageListener(String objectName, Set<String> allowedOrigins, i2.d_2 listener) {
            // Both operations always throw, so no listener is ever registered or removed.
            throw new UnsupportedOperationException("web message listeners are not supported");
        }

        public void removeWebMessageListener(String objectName) {
            throw new UnsupportedOperationException("web message listeners are not supported");
        }
    }
}
