package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler picked by kind: kind 2 is the progress overlay of EditBitmapActivity, which
 * swallows every touch so the editor underneath cannot be used while it loads or saves.
 */
public final class m2_2 implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public m2_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 2:
                // Returning true consumes the touch, so nothing beneath the overlay receives it.
                return true;
            case 3:
                // NewMapDialog: while its tutorial shows, stray touches on the window are swallowed.
                app.dialog.NewMapDialog dialog = (app.dialog.NewMapDialog) owner;
                // Touches pass through when there is no tutorial view or it is hidden.
                return dialog.tutorialView != null && dialog.tutorialView.getVisibility() == View.VISIBLE;
            case 4:
                // CustomProgressView: the progress overlay swallows every touch.
                return true;
            case 5:
                // EditBitmapView: the touch goes to the view's drag handling.
                ((com.sms.maps.views.EditBitmapView) owner).handleTouch(event.getX(), event.getY(), event.getActionMasked());
                // Consuming the touch after handling it lets the view receive the rest of the
                // gesture.
                return true;
            default:
                // Other kinds leave the touch unhandled.
                return false;
        }
    }
}
