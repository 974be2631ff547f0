package app.maps.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.sms.maps.activity.UploadMapActivity;

/**
 * Failure of a catalog upload step (kind 0: writing the entry or uploading its files; kind 1:
 * writing the uploaded files' addresses): progress is hidden and the error shown, the form stays.
 */
public final class UploadFailureListener implements OnFailureListener {
    public final UploadMapActivity activity;
    public final int kind;

    public UploadFailureListener(UploadMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.d("FIRESTORE", "upload failed (" + kind + "): " + exception);
        // INVISIBLE keeps the view's layout space. The form is left filled in so the step can be
        // tried again.
        activity.progressView.setVisibility(View.INVISIBLE);
        // A null exception message shows as "null".
        Toast.makeText(activity, "Помилка: " + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
