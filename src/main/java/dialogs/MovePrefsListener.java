package dialogs;

import app.map.move.AnchorPosition;

/** Host of app.dialog.MoveDistanceDialog (MoveViewPrefsDialog): the chosen anchor and step size. */
public interface MovePrefsListener {
    void setMoveTarget(AnchorPosition anchorPosition);

    /**
     * step is the step size chosen in the dialog.
     */
    void onMoveStep(int step);
}
