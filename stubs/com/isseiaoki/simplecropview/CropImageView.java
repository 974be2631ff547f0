// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview, not served): shows a bitmap with a movable crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * No cropping is done here: there is no getCroppedBitmap, rotation or crop callback as in
 * SimpleCropView, so callers get getActualCropRect and cut the bitmap themselves.
 */
public class CropImageView extends ImageView {
    /**
     * Only FREE exists here, while SimpleCropView's CropMode also has fixed-ratio, square and
     * circle modes.
     */
    public enum CropMode {
        FREE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode cropMode = CropMode.FREE;
    private int overlayColor = 0xAA1C1C1C;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private int guideColor = 0xAAFFFFFF;
    private float frameStrokeWeight;
    private float guideStrokeWeight;
    private float handleSize;
    private boolean animationEnabled;
    private Bitmap imageBitmap;
    /** The image's place in the view. */
    private final RectF imageRect = new RectF();
    /** The crop frame in view coordinates, always inside imageRect. */
    private final RectF frameRect = new RectF();
    private int dragging = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        frameStrokeWeight = guideStrokeWeight = density;
        handleSize = 14 * density;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weight) {
        frameStrokeWeight = weight * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setGuideStrokeWeightInDp(int weight) {
        guideStrokeWeight = weight * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setHandleSizeInDp(int size) {
        handleSize = size * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setAnimationEnabled(boolean enabled) {
        // The flag is only recorded and nothing animates here, while SimpleCropView animates frame
        // changes when it is enabled.
        animationEnabled = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        frameRect.setEmpty();
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /** The crop frame in the pixels of the image bitmap. */
    public RectF getActualCropRect() {
        layoutRects();
        if (imageBitmap == null || imageRect.width() <= 0) {
            return new RectF();
        }
        float scale = imageBitmap.getWidth() / imageRect.width();
        return new RectF((frameRect.left - imageRect.left) * scale, (frameRect.top - imageRect.top) * scale,
                (frameRect.right - imageRect.left) * scale, (frameRect.bottom - imageRect.top) * scale);
    }

    private void layoutRects() {
        if (imageBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(width / imageBitmap.getWidth(), height / imageBitmap.getHeight());
        float w = imageBitmap.getWidth() * scale, h = imageBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (width - w) / 2, top = getPaddingTop() + (height - h) / 2;
        RectF newImage = new RectF(left, top, left + w, top + h);
        if (frameRect.isEmpty() || !newImage.equals(imageRect)) {
            imageRect.set(newImage);
            frameRect.set(imageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutRects();
        if (imageBitmap == null) {
            return;
        }
        Path overlay = new Path();
        overlay.addRect(imageRect, Path.Direction.CW);
        overlay.addRect(frameRect, Path.Direction.CCW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawPath(overlay, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(guideColor);
        paint.setStrokeWidth(guideStrokeWeight);
        for (int i = 1; i < 3; i++) {
            float x = frameRect.left + frameRect.width() * i / 3, y = frameRect.top + frameRect.height() * i / 3;
            canvas.drawLine(x, frameRect.top, x, frameRect.bottom, paint);
            canvas.drawLine(frameRect.left, y, frameRect.right, y, paint);
        }
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameStrokeWeight);
        canvas.drawRect(frameRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        float[][] corners = corners();
        for (float[] c : corners) {
            canvas.drawCircle(c[0], c[1], handleSize / 2, paint);
        }
    }

    private float[][] corners() {
        return new float[][]{{frameRect.left, frameRect.top}, {frameRect.right, frameRect.top},
                {frameRect.left, frameRect.bottom}, {frameRect.right, frameRect.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap == null) {
            return super.onTouchEvent(event);
        }
        layoutRects();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = -1;
                float[][] corners = corners();
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= handleSize) {
                        dragging = i;
                    }
                }
                if (dragging == -1 && frameRect.contains(x, y)) {
                    dragging = 4;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                float min = handleSize * 2;
                if (dragging == 4) {
                    dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
                    dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
                    frameRect.offset(dx, dy);
                } else if (dragging >= 0) {
                    if (dragging == 0 || dragging == 2) {
                        frameRect.left = Math.max(imageRect.left, Math.min(frameRect.right - min, frameRect.left + dx));
                    } else {
                        frameRect.right = Math.min(imageRect.right, Math.max(frameRect.left + min, frameRect.right + dx));
                    }
                    if (dragging == 0 || dragging == 1) {
                        frameRect.top = Math.max(imageRect.top, Math.min(frameRect.bottom - min, frameRect.top + dy));
                    } else {
                        frameRect.bottom = Math.min(imageRect.bottom, Math.max(frameRect.top + min, frameRect.bottom + dy));
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
