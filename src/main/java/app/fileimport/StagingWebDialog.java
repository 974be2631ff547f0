package app.fileimport;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A dialog showing a web page of the sharing service once its media are staged (ImportTask mode 0).
 */
public class StagingWebDialog extends Dialog {
    /** Shown while the media are staged; ImportTask dismisses it. */
    public Dialog progressDialog;
    public ImageView closeButton;
    public String url;
    /** What ended the dialog with an error, or null. */
    public Throwable error;

    public StagingWebDialog(Context context) {
        super(context);
    }

    /** Ends the dialog with the error. */
    public void sendError(Throwable e) {
        // The error is stored before dismiss, so dismiss listeners can already read it.
        error = e;
        dismiss();
    }

    /** Loads url in a web view inset by margin pixels on every side. */
    public void setUpWebView(int margin) {
        // Each call builds a new web view and replaces the whole content view, so url must be set
        // first.
        WebView webView = new WebView(getContext());
        webView.loadUrl(url);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setPadding(margin, margin, margin, margin);
        frame.addView(webView);
        setContentView(frame);
    }
}
