// Stand-in for StepView (com.shuhart.stepview, not served): a row of numbered steps with the current one marked.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class StepView extends View {
    /** Animation state: 1 when no step change is running. */
    public int h = 1;
    /** The current step. */
    public int f;
    /** The number of steps drawn. */
    public int i = 3;
    /** The paint of the step numbers. */
    public final TextPaint C = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        C.setTextAlign(Paint.Align.CENTER);
        C.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStepsNumber(int number) {
        i = number;
        if (f >= i) f = Math.max(0, i - 1);
        invalidate();
    }

    /** Moves to the step; the animation flag only marks the change. */
    public void go(int step, boolean animate) {
        // animate is ignored: the step shows at once, while StepView animates the change when
        // asked.
        if (step < 0 || step >= i) return;
        f = step;
        h = 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (i <= 0 || getWidth() == 0) return;
        float cell = getWidth() / (float) i;
        float radius = Math.min(cell, getHeight()) / 3f;
        float cy = getHeight() / 2f;
        for (int s = 0; s < i; s++) {
            float cx = cell * s + cell / 2f;
            circlePaint.setColor(s <= f ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            C.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(s + 1), cx, cy - (C.descent() + C.ascent()) / 2f, C);
        }
    }
}
