// Stand-in for TickSeekBar (com.warkiz.tickseekbar, not served): a seek bar whose thumb snaps to ticks with texts.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TickSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int tickCount = 0;
    private String[] tickTexts;
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        // The attrs go only to View; this stub reads none of the library's own XML attributes,
        // whereas the real TickSeekBar takes settings such as max, min and tick count from its
        // layout attributes.
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(float max) {
        this.max = max;
        setProgressInternal(progress, false);
    }

    public void setMin(float min) {
        this.min = min;
        setProgressInternal(progress, false);
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        invalidate();
    }

    public void customTickTexts(String[] texts) {
        this.tickTexts = texts;
        invalidate();
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void setProgressInternal(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        if (tickCount > 1 && max > min) {
            // Snap to the nearest tick.
            float step = (max - min) / (tickCount - 1);
            clamped = min + Math.round((clamped - min) / step) * step;
        }
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        if (changed && listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            if (tickCount > 1 && max > min) {
                params.thumbPosition = Math.round((progress - min) / ((max - min) / (tickCount - 1)));
                if (tickTexts != null && params.thumbPosition < tickTexts.length) {
                    params.tickText = tickTexts[params.thumbPosition];
                }
            }
            listener.onSeeking(params);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + paint.getTextSize();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - paint.getTextSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = trackRight() - trackLeft();
        float value = width <= 0 ? min : min + (event.getX() - trackLeft()) / width * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgressInternal(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressInternal(value, true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + paint.getTextSize() * 1.5f;
        float left = trackLeft(), right = trackRight();
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        float fraction = max > min ? (progress - min) / (max - min) : 0f;
        float thumbX = left + (right - left) * fraction;
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, y, thumbX, y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < tickCount; i++) {
            float x = tickCount > 1 ? left + (right - left) * i / (tickCount - 1) : left;
            canvas.drawCircle(x, y, paint.getStrokeWidth() * 2, paint);
            if (tickTexts != null && i < tickTexts.length) {
                canvas.drawText(tickTexts[i], x, y + paint.getTextSize() * 2, paint);
            }
        }
        canvas.drawCircle(thumbX, y, paint.getStrokeWidth() * 5, paint);
    }
}
