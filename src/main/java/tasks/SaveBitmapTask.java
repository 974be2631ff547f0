package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sms.maps.R;

import utils.FileUtils;

/**
 * Writes the edited picture to the output uri and a small copy to the thumbnail uri off the main
 * thread, then returns RESULT_OK to the caller and closes the editor (RESULT_CANCELED on failure).
 */
public final class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {
    public static final int THUMB_SIZE = 256;
    public final Activity activity;
    public final Object listener;
    public final Bitmap bitmap;
    public final Uri outputUri;
    public final Uri thumbUri;

    public SaveBitmapTask(Activity activity, Object listener, Bitmap bitmap, Uri outputUri, Uri thumbUri) {
        this.activity = activity;
        this.listener = listener;
        this.bitmap = bitmap;
        this.outputUri = outputUri;
        this.thumbUri = thumbUri;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The thumbnail is written only after the full picture saved, so a failed main save leaves
        // no new thumbnail.
        boolean ok = FileUtils.saveBitmap(bitmap, activity, Bitmap.CompressFormat.JPEG, outputUri);
        if (ok && thumbUri != null) {
            // The thumbnail keeps the aspect ratio, its longer side THUMB_SIZE pixels at most.
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Example: 1024x512 gives scale 0.25 and a 256x128 thumbnail. Math.max(1, ...) keeps a
            // very thin side from rounding to zero, which createScaledBitmap rejects.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            ok = FileUtils.saveBitmap(thumb, activity, Bitmap.CompressFormat.JPEG, thumbUri);
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // An activity that is already finishing gets no toast and no result.
        if (activity.isFinishing()) return;
        if (!ok) Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        // The result is set before finish so that the caller receives it.
        activity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
