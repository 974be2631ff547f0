package app.map.move;

import com.sms.maps.views.move.MapMoveView;

/**
 * Moves the selected handle of the move view one step: 0 left, 1 right, 2 up, 3 down. Letting go
 * refreshes the part's tiles.
 */
public final class TouchHoldListener implements AdjustCallback {
    private final MapMoveView view;
    private final int direction;

    public TouchHoldListener(MapMoveView view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onAdjust() {
        // Any direction other than 0, 1 or 2 moves like 3.
        switch (direction) {
            case 0:
                view.moveBounds(0f, -view.getScaledDistance());
                break;
            case 1:
                view.moveBounds(0f, view.getScaledDistance());
                break;
            case 2:
                view.moveBounds(view.getMetersPerDegreeScale(), 0f);
                break;
            default:
                view.moveBounds(-view.getMetersPerDegreeScale(), 0f);
                break;
        }
    }

    @Override
    public void onRelease() {
        // Tiles refresh only on release, not on every step.
        MapMoveView.onStopMove(view);
    }
}
