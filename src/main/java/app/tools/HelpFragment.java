/*
 * Shows a help page in a WebView, with its HTML taken from a string resource. Instances come from
 * newInstance, which stores the resource id in the arguments; onCreateView reads that id back.
 */
package app.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sms.maps.R;

import utils.CommonUtils;

public class HelpFragment extends Fragment {

    public static HelpFragment newInstance(int resId) {
        HelpFragment helpFragment = new HelpFragment();
        Bundle bundle = new Bundle();
        // onCreateView reads this key without a null check, so a fragment built any other way
        // fails at that point.
        bundle.putInt("RES", resId);
        helpFragment.setArguments(bundle);
        return helpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);
        String string = getString(getArguments().getInt("RES"));
        WebView webView = (WebView) inflate.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on before CommonUtils.setupWebView applies its own settings to the
        // view.
        settings.setJavaScriptEnabled(true);
        CommonUtils.setupWebView(webView, getResources());
        // The base URL and history URL are both null; the resource text is loaded as HTML in
        // UTF-8.
        webView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);
        return inflate;
    }
}
