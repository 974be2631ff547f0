/*
 * Animator callback that, once an animation ends, writes the captured step into the given
 * StepView, sets another of its fields to 1 and requests a redraw; start, repeat and cancel do
 * nothing.
 */
package app.stepview;

import android.animation.Animator;

import com.shuhart.stepview.StepView;

public final class StepAnimationListener implements Animator.AnimatorListener {
    public final StepView stepView;
    public final int step;

    public StepAnimationListener(StepView view, int currentStep) {
        this.stepView = view;
        this.step = currentStep;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        stepView.h = 1;
        this.stepView.f = this.step;
        this.stepView.invalidate();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
