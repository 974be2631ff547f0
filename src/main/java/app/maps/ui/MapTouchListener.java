/*
 * Turns a touch on the grid preview into a tile choice. The touch point is divided by the cell
 * size from the two pickers to get a row and a column, that tile is cropped through
 * `DecodeOzfActivity.cropTile`, its preview is shown and the dialog is closed.
 */
package app.maps.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.sms.maps.activity.DecodeOzfActivity;
import com.sms.maps.models.MapPart;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

public final class MapTouchListener
implements View.OnTouchListener {
    public final DecodeOzfActivity parent;
    public final NumberPicker heightPicker;
    public final NumberPicker widthPicker;
    public final Bitmap bitmap;
    public final AlertDialog dialogObject;

    public MapTouchListener(DecodeOzfActivity parent, NumberPicker heightPicker, NumberPicker widthPicker, Bitmap bitmap, AlertDialog dialogObject) {
        this.parent = parent;
        this.heightPicker = heightPicker;
        this.widthPicker = widthPicker;
        this.bitmap = bitmap;
        this.dialogObject = dialogObject;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DecodeOzfActivity dta = parent;
        // A bounds mode of -1 marks the tile as picked by touch. `ButtonClickListener` uses 1 and
        // 2.
        dta.boundsMode = -1;
        float x = event.getX();
        float y = event.getY();
        Log.d("TEST", "x = " + x + ", y = " + y);
        // Cell height is the view height divided by the row count. For example, height 600 with 3
        // rows gives 200, so y = 450 falls in row 2.
        int i = (int)(y / ((float) v.getHeight() / heightPicker.getValue()));
        // Cell width is computed the same way. For example, width 800 with 4 columns gives 200, so
        // x = 250 falls in column 1.
        int j = (int)(x / ((float) v.getWidth() / widthPicker.getValue()));
        Log.d("TEST", "v.getHeight() = " + v.getHeight() + ", v.getWidth() = " + v.getWidth());
        Log.d("TEST", "i = " + i + ", j = " + j);
        HashMap<String, Object> obj = DecodeOzfActivity.cropTile(parent, dta.bounds, bitmap, heightPicker.getValue(), widthPicker.getValue(), i, j);
        MapPart mp = (MapPart)obj.get("mp");
        Bitmap bo = (Bitmap)obj.get("b");
        DecodeOzfActivity.showMapPreview(dta, mp.getBounds(), bo);
        dialogObject.dismiss();
        // Returning true consumes the event, so no click listener on the view fires after it.
        return true;
    }
}
