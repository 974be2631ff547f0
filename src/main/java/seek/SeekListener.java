/*
 * Shows the size label chosen on the distance bar in the dialog's shift text; starting and
 * stopping a touch need no action.
 */
package seek;

import com.sms.maps.R;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import app.dialog.MoveDistanceDialog;

/** The distance bar of MoveDistanceDialog: the shift text follows the chosen step size. */
public final class SeekListener implements OnSeekChangeListener {
    private final MoveDistanceDialog dialog;

    public SeekListener(MoveDistanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Progress is clamped to the indexes of sizeLabels: with five labels, progress 7 shows
        // label 4 and progress -1 shows label 0.
        int position = Math.max(0, Math.min(dialog.sizeLabels.length - 1, seekParams.progress));
        dialog.shiftText.setText(dialog.getString(R.string.move_shift_on, dialog.sizeLabels[position]));
    }

    @Override
    public void onStartTrackingTouch(TickSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(TickSeekBar seekBar) {
    }
}
