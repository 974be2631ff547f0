package com.sms.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that writes its content description as a word across the bottom of its picture,
 * so that buttons with like pictures can be told apart.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, getContentDescription(), canvas, paint);
    }

    /** Dark text on a light strip at the view's bottom, made smaller where the word is wider than the view. */
    static void drawWord(View view, CharSequence word, Canvas canvas, Paint paint) {
        // Nothing is drawn for a null or empty description.
        if (word == null || word.length() == 0) return;
        String text = word.toString();
        // Reset on every call, because the shared paint may have been shrunk last time.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, view.getResources().getDisplayMetrics()));
        float width = paint.measureText(text);
        // Example: in a 100 px view, a 150 px word at 30 px becomes 30 * 98 / 150 = 19.6 px.
        if (width > view.getWidth() - 2) paint.setTextSize(paint.getTextSize() * (view.getWidth() - 2) / width);
        float bottom = view.getHeight();
        // The strip is 1.3 text sizes tall; the baseline sits 0.35 text sizes above the bottom.
        float top = bottom - paint.getTextSize() * 1.3f;
        paint.setColor(0xDDFFFFFF);
        canvas.drawRect(0, top, view.getWidth(), bottom, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, view.getWidth() / 2f, bottom - paint.getTextSize() * 0.35f, paint);
    }
}
