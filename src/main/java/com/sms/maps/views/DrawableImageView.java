/*
 * An image view that lets the user draw freehand strokes over a bitmap and export the result with
 * a text watermark. setNewImage must run first, because it sets the bitmap and the stroke paint
 * that onDraw and the strokes use. Each touch-down starts a new Path in the paths list, and later
 * move and up events extend it. onDraw paints the bitmap stretched over the whole canvas and then
 * every stored path. captureWithWatermark renders the view into a new bitmap and stamps the app
 * name on it twice.
 */
package com.sms.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.sms.maps.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawableImageView extends AppCompatImageView implements View.OnTouchListener {
    public Paint paint;
    public Path path;
    public final ArrayList paths = new ArrayList();
    public final ArrayList unusedPaths = new ArrayList();
    public Bitmap bitmap;
    public float touchX = 0.0f;
    public float touchY = 0.0f;

    public DrawableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnTouchListener(this);
    }

    /**
     * Uses the pointer that triggered the event; for a single finger that pointer has index 0.
     */
    public static float[] getTouchPoint(MotionEvent motionEvent) {
        int actionIndex = motionEvent.getActionIndex();
        return new float[]{motionEvent.getX(actionIndex), motionEvent.getY(actionIndex)};
    }

    /**
     * Places the app name at the bottom-right corner, inset by a margin of 3% of the view width,
     * with "made with" centered above it.
     */
    public final void drawWatermark(Canvas canvas, Paint paint) {
        int width = (int) (getWidth() * 0.03f);
        String string = getContext().getString(R.string.app_name);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(5.0f);
        Rect rect = new Rect();
        paint.getTextBounds(string, 0, string.length(), rect);
        // Grows the text size from 5 in steps of 1 until the text height reaches 2% of the view
        // height; a view 1000 px tall needs a text bound of at least 20 px.
        while (rect.height() < getHeight() * 0.02f) {
            paint.setTextSize(paint.getTextSize() + 1.0f);
            paint.getTextBounds(string, 0, string.length(), rect);
        }
        canvas.drawText(string, (canvas.getWidth() - rect.width()) - width, canvas.getHeight() - width, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(5.0f);
        Rect rect2 = new Rect();
        paint.getTextBounds("made with", 0, 9, rect2);
        while (rect2.height() < getHeight() * 0.01f) {
            paint.setTextSize(paint.getTextSize() + 1.0f);
            paint.getTextBounds("made with", 0, 9, rect2);
        }
        // The x value is the horizontal center of the app name, and the y value lifts this line by
        // the app name's height.
        canvas.drawText("made with", (canvas.getWidth() - (rect.width() / 2.0f)) - width, (canvas.getHeight() - rect.height()) - width, paint);
    }

    public final Bitmap captureWithWatermark() {
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Renders the view, meaning the bitmap and the strokes, into an ARGB_8888 bitmap the same
        // size as the view.
        draw(canvas);
        // Flag 1 is ANTI_ALIAS_FLAG; a green 5 px stroke drawn first and a black fill drawn over
        // it give text with a green outline.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(-16711936);
        drawWatermark(canvas, paint);
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(-16777216);
        drawWatermark(canvas, paint2);
        return createBitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null source rect draws the whole bitmap, stretched to fill the canvas, before the
        // strokes so that they appear on top.
        canvas.drawBitmap(this.bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), this.paint);
        Iterator it = this.paths.iterator();
        while (it.hasNext()) {
            canvas.drawPath((Path) it.next(), this.paint);
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is DOWN, 1 is UP and 2 is MOVE; any other action, such as a second finger, is
        // ignored.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    this.touchX = getTouchPoint(motionEvent)[0];
                    this.touchY = getTouchPoint(motionEvent)[1];
                    this.path.lineTo(this.touchX, this.touchY);
                    invalidate();
                }
            } else {
                this.touchX = getTouchPoint(motionEvent)[0];
                this.touchY = getTouchPoint(motionEvent)[1];
                this.path.lineTo(this.touchX, this.touchY);
                invalidate();
            }
        } else {
            this.touchX = getTouchPoint(motionEvent)[0];
            this.touchY = getTouchPoint(motionEvent)[1];
            // Each DOWN starts a new Path and adds it to paths, so every earlier stroke stays
            // drawn.
            Path path2 = new Path();
            this.path = path2;
            this.paths.add(path2);
            this.path.moveTo(this.touchX, this.touchY);
            invalidate();
        }
        // Returning true consumes the DOWN event, which makes Android keep sending the MOVE and UP
        // events that extend the path.
        return true;
    }

    public void setNewImage(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        // Each new image gets a fresh paint: a green stroke 10 px wide, used both for the bitmap
        // and for every path.
        Paint paint2 = new Paint();
        this.paint = paint2;
        paint2.setColor(-16711936);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(10.0f);
        setImageBitmap(bitmap2);
    }
}
