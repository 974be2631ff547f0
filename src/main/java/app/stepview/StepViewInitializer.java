/*
 * The constructor only reads two StepView members and discards both results.
 */
package app.stepview;

import com.shuhart.stepview.StepView;

public final class StepViewInitializer {
    public StepViewInitializer(StepView view) {
        int i = view.i;
        view.C.getTypeface();
    }
}
