package i2;

import android.webkit.WebView;

import java.util.Set;

/** Adds a web message listener to a WebView when the WebView supports it. */
public final class e_2 {
    private e_2() {
    }

    public static void a(WebView webView, String objectName, Set<String> allowedOrigins, d_2 listener) {
        // The check comes first. Since m_2.c.b() returns false, every call ends in
        // UnsupportedOperationException here.
        if (!j2.m_2.c.b()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        j2.n_2.a.createWebView(webView).addWebMessageListener(objectName, allowedOrigins, listener);
    }
}
