package app.events;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogButtonsListener;
import app.dialog.MoveDistanceDialog;
import dialogs.MovePrefsListener;

/**
 * A dialog's button, by kind: 9 (map info) and 10 (part info) are the OK buttons set by
 * DialogButtonsListener and close the dialog; 12 is the OK button of MoveDistanceDialog, which
 * hands the chosen anchor and step size to the host (MovePrefsListener) and closes; 11 (location area) and 13
 * (fill area) are close buttons of the dialog fragment itself.
 */
public final class DialogDelegateListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public DialogDelegateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kinds 9, 10 and 12 expect owner to be a DialogButtonsListener, and kinds 11 and 13 a
        // DialogFragment; any other owner makes the cast throw.
        switch (kind) {
            case 9:
            case 10:
                ((DialogButtonsListener) owner).fragment.dismiss();
                return;
            case 12: {
                MoveDistanceDialog dialog = (MoveDistanceDialog) ((DialogButtonsListener) owner).fragment;
                // Without a MovePrefsListener host the chosen anchor and step are dropped, but the
                // dialog still closes.
                if (dialog.getActivity() instanceof MovePrefsListener) {
                    com.sms.maps.views.SelectPointOnMapPreffView anchors = dialog.getDialog().findViewById(com.sms.maps.R.id.selected_point_view1);
                    ((MovePrefsListener) dialog.getActivity()).setMoveTarget(anchors.getMoveType());
                    ((MovePrefsListener) dialog.getActivity()).onMoveStep(dialog.distanceSeekBar.getProgress());
                }
                dialog.dismiss();
                return;
            }
            case 11:
            case 13:
                ((DialogFragment) owner).dismiss();
                return;
            // Unknown kinds ignore the click.
            default:
        }
    }
}
