/*
 * Registers and removes a named web message listener on a WebView. Removal throws
 * UnsupportedOperationException when the m_2.c.b() check fails. Registration is handed straight to
 * e_2.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import i2.d_2;
import i2.e_2;
import j2.m_2;
import j2.n_2;

import java.util.Set;

public class i_2 {
    public void a(WebView webView, String objectName) {
        if (!m_2.c.b()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        n_2.a.createWebView(webView).removeWebMessageListener(objectName);
    }

    public void a(WebView webView, String objectName, Set<String> allowedOrigins, d_2 listener) {
        e_2.a(webView, objectName, allowedOrigins, listener);
    }
}
