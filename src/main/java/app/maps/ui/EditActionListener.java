/*
 * Turns presses on the bitmap editing screen's adjust controls into changes on the activity's
 * EditBitmapView, with the mode fixed at construction picking the action. Modes 1 to 4 rotate by
 * -1, +1, -0.1 and +0.1 degrees-steps and refresh the angle label, while modes 0, 5, 6 and any
 * other value call onDragCorner with one axis set to the view's current zoom. onRelease runs the
 * view's crop task whatever the mode.
 */
package app.maps.ui;

import com.sms.maps.activity.EditBitmapActivity;
import com.sms.maps.views.EditBitmapView;

import app.map.move.AdjustCallback;

public final class EditActionListener implements AdjustCallback {
    public final int mode;
    public final EditBitmapActivity activity;

    public EditActionListener(EditBitmapActivity editBitmapActivity, int itemId) {
        this.mode = itemId;
        this.activity = editBitmapActivity;
    }

    @Override
    public final void onAdjust() {
        EditBitmapActivity activity = this.activity;
        switch (mode) {
            case 0:
                EditBitmapView editBitmapView = activity.editView;
                // Zoom is read on each call, so the step follows the current zoom; with zoom 2.0
                // this calls onDragCorner(0, 2.0) and the default case calls onDragCorner(0,
                // -2.0).
                editBitmapView.onDragCorner(0.0f, editBitmapView.zoom);
                return;
            case 1:
                activity.editView.rotateBy(-1.0f);
                // The label is refreshed right after every rotation so it always shows the angle
                // the view now holds.
                activity.updateAngleText();
                return;
            case 2:
                activity.editView.rotateBy(1.0f);
                activity.updateAngleText();
                return;
            case 3:
                activity.editView.rotateBy(-0.1f);
                activity.updateAngleText();
                return;
            case 4:
                activity.editView.rotateBy(0.1f);
                activity.updateAngleText();
                return;
            case 5:
                EditBitmapView editBitmapView2 = activity.editView;
                editBitmapView2.onDragCorner(-editBitmapView2.zoom, 0.0f);
                return;
            case 6:
                EditBitmapView editBitmapView3 = activity.editView;
                editBitmapView3.onDragCorner(editBitmapView3.zoom, 0.0f);
                return;
            default:
                EditBitmapView editBitmapView4 = activity.editView;
                editBitmapView4.onDragCorner(0.0f, -editBitmapView4.zoom);
                return;
        }
    }

    @Override
    public final void onRelease() {
        // Mode is ignored here, so every instance starts the crop task once the adjustment is
        // released.
        this.activity.editView.runCropTask();
    }
}
