package androidx.appcompat.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.sms.maps.activity.DecodeOzfActivity;

import app.maps.ui.MapTileTask;
import app.maps.ui.TileTaskCallback;

/**
 * "Generate" of the OZF grid dialog: the picture is cut into the chosen columns x rows, each cell
 * a part of a new map "TMP" (MapTileTask), with the progress shown; the screen closes when done.
 */
public final class n0_2 implements DialogInterface.OnClickListener, TileTaskCallback {
    public final DecodeOzfActivity activity;
    public final Bitmap bitmap;
    public final NumberPicker columnsPicker;
    public final NumberPicker rowsPicker;

    public n0_2(DecodeOzfActivity activity, Bitmap bitmap, NumberPicker columnsPicker, NumberPicker rowsPicker) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.columnsPicker = columnsPicker;
        this.rowsPicker = rowsPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // MapTileTask takes rows before columns, the reverse of this constructor's order. For
        // example, 3 columns by 2 rows gives 6 parts.
        new MapTileTask(this, rowsPicker.getValue(), columnsPicker.getValue(), activity.bounds, bitmap, activity)
                .execute();
    }

    @Override
    public void onStart() {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(double progress) {
        // Progress is cut to a whole percent, so 42.7 shows as 42%.
        activity.progressView.setProgressStatus((int) progress + "%");
    }

    @Override
    public void onResult(Bitmap result) {
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        activity.progressView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "TMP", Toast.LENGTH_SHORT).show();
        // The result carries no data, and the toast stays visible after the screen closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
