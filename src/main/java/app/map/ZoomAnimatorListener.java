/*
 * Animator update listener that copies each animated float into the EditBitmapView's
 * loupeRadiusRatio and invalidates the view so it redraws at the new size; both modes run the same
 * code.
 */
package app.map;

import android.animation.ValueAnimator;

import com.sms.maps.views.EditBitmapView;

public final class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final EditBitmapView view;

  public ZoomAnimatorListener(EditBitmapView view, int mode) {
    this.mode = mode;
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    int mode = this.mode;
    EditBitmapView editBitmapView = this.view;
    switch (mode) {
      case 0:
        // The animator must produce Float values, or this cast throws ClassCastException.
        editBitmapView.loupeRadiusRatio = (float) animation.getAnimatedValue();
        editBitmapView.invalidate();
        return;
      default:
        editBitmapView.loupeRadiusRatio = (float) animation.getAnimatedValue();
        editBitmapView.invalidate();
        return;
    }
  }
}
