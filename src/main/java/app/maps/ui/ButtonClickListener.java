/*
 * Routes a click to one of three behaviours chosen by `mode`, so the untyped fields are cast to
 * different types in each branch. The default branch cycles a grouping period through 0, 1 and 2,
 * updates a label and redraws a statistics chart. Modes 0 and 1 crop one fixed corner tile out of
 * a grid through `DecodeOzfActivity.cropTile`, show its preview and close the dialog.
 */
package app.maps.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.activity.DecodeOzfActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.MapPart;

import android.app.Dialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ButtonClickListener
implements View.OnClickListener {
    public final int mode;

    public final Object host;
    /**
     * Holds a `Bitmap` in modes 0 and 1 and an `AtomicInteger` in the default branch;
     * `pickerOrCounter` likewise holds a `NumberPicker` or an `AtomicInteger`.
     */
    public final Object bitmapOrCounter;
    public final Object pickerOrCounter;
    public final View view;
    /**
     * Typed as `KeyEvent.Callback` because both `Dialog` (modes 0 and 1) and `ImageView` (the
     * default branch) implement it.
     */
    public final KeyEvent.Callback dialog;

    public ButtonClickListener(Object host, Object param1, Object param2, View view, KeyEvent.Callback dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.bitmapOrCounter = param1;
        this.pickerOrCounter = param2;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        LatLngBounds bounds;
        HashMap<String, Object> cropResults;
        switch (mode) {
            default: {
                // The first counter is reset to 0 on every period change before the chart is
                // rebuilt.
                AtomicInteger atomicX = (AtomicInteger)bitmapOrCounter;
                atomicX.set(0);
                AtomicInteger atomicY = (AtomicInteger)pickerOrCounter;
                int period = 0;
                // For example, a value of 2 becomes 3, is reset to 0 and shows the daily label. A
                // value of 1 becomes 2 and shows the monthly label.
                int next = atomicY.incrementAndGet();
                // Cycle through the three grouping modes
                if (next > 2) {
                    atomicY.set(0);
                } else {
                    period = next;
                }
                TextView textView = (TextView)view;
                if (period == 0) {
                    textView.setText("По дням");
                } else if (period == 1) {
                    textView.setText("По тижням");
                } else if (period == 2) {
                    textView.setText("По місяцям");
                }
                ImageView imageView = (ImageView)dialog;
                // The host is a `StatisticsRunnable`; its `state.target` is cast to
                // `TaskCompleteListener`, whose owner is the catalog activity.
                MapsCatalogActivity catalog = (MapsCatalogActivity) ((TaskCompleteListener) ((StatisticsRunnable)host).state.target).owner;
                // `atomicY.get()` is read after any reset, so the chart always gets the same
                // period that the label shows.
                imageView.setImageBitmap(MapsCatalogActivity.createStatisticsChart(catalog, catalog.maps, atomicX, atomicY.get()));
                break;
            }

            case 0: {
                DecodeOzfActivity activity = (DecodeOzfActivity)host;
                // The bounds mode is set before cropping, so the activity can tell a button-chosen
                // tile from a touched one (MapTouchListener uses -1).
                activity.boundsMode = 1;
                bounds = activity.bounds;
                Bitmap bitmap = (Bitmap)bitmapOrCounter;
                NumberPicker first = (NumberPicker)pickerOrCounter;
                NumberPicker second = (NumberPicker)view;
                // The row count comes from `first`, the column count from `second`, and the tile
                // is the last row in the first column. With pickers at 3 and 4, tile (2, 0) is
                // cropped.
                cropResults = DecodeOzfActivity.cropTile(activity, bounds, bitmap, first.getValue(), second.getValue(), first.getValue() - 1, 0);
                MapPart mapPart = (MapPart)cropResults.get("mp");
                DecodeOzfActivity.showMapPreview(activity, mapPart.getBounds(), (Bitmap)cropResults.get("b"));
                ((Dialog)dialog).dismiss();
                break;
            }

            case 1: {
                DecodeOzfActivity activity = (DecodeOzfActivity)host;
                activity.boundsMode = 2;
                bounds = activity.bounds;
                Bitmap bitmap = (Bitmap)bitmapOrCounter;
                int value = ((NumberPicker)pickerOrCounter).getValue();
                NumberPicker second = (NumberPicker)view;
                // Mirrors mode 0 with row 0 and the last column. With pickers at 3 and 4, tile (0,
                // 3) is cropped.
                cropResults = DecodeOzfActivity.cropTile(activity, bounds, bitmap, value, second.getValue(), 0, second.getValue() - 1);
                MapPart mapPart = (MapPart)cropResults.get("mp");
                DecodeOzfActivity.showMapPreview(activity, mapPart.getBounds(), (Bitmap)cropResults.get("b"));
                ((Dialog)dialog).dismiss();
            }
        }
    }
}
