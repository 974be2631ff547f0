/*
 * Shows a bitmap in imageRect, rotated about its centre by rotateMatrix, with a crop window
 * (cropRect) that is resized by dragging its corner handles and kept inside rotatedBounds, the
 * axis-aligned box of the rotated image. Touches go through handleTouch: DOWN picks a corner, MOVE
 * moves that corner, and UP starts a RegionDecodeTask on a new thread. When showLoupe is set,
 * every stored coordinate lives in a space shifted down by 20% of the view's smaller side, and
 * onDraw translates the canvas by the same amount. In that case a circular loupe at the top shows
 * the bitmap pixels around the touch point, in the image's on-screen orientation. rotateBy must
 * run before the bounds and inverse matrix are meaningful.
 */
package com.sms.maps.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.m2_2;

import app.map.ZoomAnimatorListener;
import app.map.RegionDecodeTask;
import app.map.EditBitmapListener;

import com.sms.maps.R;
import com.sms.maps.activity.EditBitmapActivity;

import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.FileUtils;

/**
 * View that shows an image with a crop window and a magnifying loupe
 */
public class EditBitmapView extends View {

    private static final String TAG = "EditBitmapView";

    /**
     * The image URI being cropped
     */
    public Uri imageUri;

    /**
     * The bitmap for the original image
     */
    public Bitmap bitmap;

    /**
     * The width of this View minus the left and right padding.
     */
    public int contentWidth = 0;

    /**
     * The height of this View minus the top and bottom padding.
     */
    public int contentHeight = 0;

    /**
     * Distance in pixels within which a touch counts as near a point
     */
    private static final int CROP_REGION_PIXELS = 70;

    /**
     * Several matrices to manage the image
     */
    public final Matrix rotateMatrix = new Matrix();
    /**
     * Inverse of rotateMatrix, refreshed in rotateBy; onDraw uses it to map a touch point back
     * into unrotated image space.
     */
    public final Matrix inverseMatrix = new Matrix();

    /**
     * The drawing bounds for the cropping window
     */
    public final RectF cropRect = new RectF();

    /**
     * The drawing bounds for the bitmap inside this View
     */
    public final RectF imageRect = new RectF();

    /**
     * Axis-aligned bounding box of imageRect after rotation; the crop window is clamped to it.
     */
    public final RectF rotatedBounds = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cumulative rotation in degrees, as Matrix.setRotate and Canvas.rotate take it.
     */
    public float rotationAngle;
    /**
     * Corner being dragged: 0 none, 1 top left, 2 top right, 3 bottom right, 4 bottom left.
     */
    public int dragCorner = 0;
    /**
     * Last touch position, in the same shifted space as cropRect.
     */
    public final PointF touchPoint = new PointF(-15, -15);
    /**
     * Set to true in the constructor; it turns on the 20% vertical offset and the loupe.
     */
    public final boolean showLoupe;
    /**
     * Raw list; handleTouch casts each element to EditBitmapActivity, so only such activities may
     * be added.
     */
    public final ArrayList listeners = new ArrayList();
    public float zoom = 1.0f;

    public static final int STATE_IDLE = 0;
    /**
     * Cleared once a region decode has been started
     */
    public final AtomicBoolean loading = new AtomicBoolean(true);
    /**
     * Scales the half-size of the sampled bitmap square, so a larger value shows more pixels at
     * lower magnification.
     */
    public float loupeScale = 1;
    /**
     * Scales the loupe's on-screen radius.
     */
    public float loupeRadiusRatio = 1;
    /**
     * Set once previewBitmap has been drawn, so it is drawn in only one frame.
     */
    public boolean previewDrawn = false;
    public Bitmap previewBitmap;

    /**
     * Main constructor
     *
     * @param context The Context for this View
     */
    public EditBitmapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        showLoupe = true;
        this.paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Smooths the bitmap when drawBitmap scales it into imageRect or the loupe.
        this.paint.setFilterBitmap(true);

        setOnTouchListener(new m2_2(this, 5));
    }

    /**
     * Utility to draw a corner handle
     */
    public final void drawHandle(Canvas canvas, float x, float y, float touchX, float touchY) {
        // Leaves the paint colour set to green or red, so later drawing with the shared paint
        // inherits it unless it sets its own.
        boolean near = isNear(x, y, touchX, touchY);
        if (near)
            paint.setColor(Color.GREEN);
        else
            paint.setColor(Color.RED);
        canvas.drawCircle(x, y, 25, paint);
    }

    /**
     * Calculates the insample size for a Bitmap decoding operation
     *
     * @param context   The current Context
     * @param uri       The URI representing the image
     * @param reqWidth  The largest width or height to sample down to
     */
    public static int calculateSampleSize(Context context, Uri uri, int reqWidth) {
        // With inJustDecodeBounds only the image size is read into outWidth and outHeight; no
        // pixels are decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
        } catch (FileNotFoundException ignored) {
            // the bounds stay unknown
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Throwable ignored) {
                // ignored
            }
        }

        // Doubles until both sides fit. For a 4000x3000 image and reqWidth 1000, it goes 1, 2, 4
        // and returns 4, since 4000/4 = 1000 is not above the limit. If the stream could not be
        // opened, the bounds stay 0, so with a positive reqWidth the loop never runs and 1 is
        // returned.
        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decode a Bitmap from an image URI and scale down to the specified requiredWidth
     *
     * @param context  The current Context
     * @param uri      The URI representing the image
     * @param reqWidth The largest width or height to sample down to
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth) {
        // Returns null when the stream cannot be opened or the decode fails. The sample size is a
        // power of two from calculateSampleSize.
        Bitmap bitmap = null;
        InputStream stream = null;

        try {
            stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // calculateSampleSize opens and consumes its own stream, so this one is still at
                // its start for the real decode.
                options.inSampleSize = calculateSampleSize(context, uri, reqWidth);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (FileNotFoundException ignored) {

        } finally {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {

            }
        }

        return bitmap;
    }

    /**
     * Utility to check float values with some margin
     */
    public static boolean isNear(float x1, float y1, float x2, float y2) {
        // Compares each axis separately with a strict bound, so the zone is a 140-pixel square.
        // (100,100) against (169,30) gives dx 69, which passes, but dy 70, which fails, so it
        // returns false.
        return Math.abs(x2 - x1) < CROP_REGION_PIXELS
                && Math.abs(y2 - y1) < CROP_REGION_PIXELS;
    }

    /**
     * Runs the cropping task in a thread to avoid blocking the UI thread
     */
    public final void runCropTask() {
        // The task gets this view and the current touchPoint. It runs on a new thread so decoding
        // does not block the UI thread.
        RegionDecodeTask cropTask = new RegionDecodeTask(EditBitmapView.this, touchPoint.x, touchPoint.y);

        loading.get();
        new Thread(cropTask).start();
        loading.set(false);
    }

    /**
     * Utility for moving the cropping window by dragging a corner
     *
     * @param x the horizontal offset in pixels
     * @param y the vertical offset in pixels
     */
    public final void onDragCorner(float x, float y) {
        // Picks the corner near the current touchPoint, in the same top-left-first order as
        // handleTouch. It then replays a MOVE offset by (x, y) and clears the corner.
        float pointX = this.touchPoint.x;
        float pointY = this.touchPoint.y;

        if (isNear(pointX, pointY, cropRect.left, cropRect.top))
            this.dragCorner = 1;

        else if (isNear(pointX, pointY, cropRect.right, cropRect.top))
            this.dragCorner = 2;

        else if (isNear(pointX, pointY, cropRect.right, cropRect.bottom))
            this.dragCorner = 3;

        else if (isNear(pointX, pointY, cropRect.left, cropRect.bottom))
            this.dragCorner = 4;

        // handleTouch subtracts the loupe offset from y, so it is added back here to keep the
        // corner moving by exactly y.
        float shiftedY = showLoupe ? pointY + Math.min(getWidth(), getHeight()) * 0.2f : pointY;
        handleTouch(pointX + x, shiftedY + y, MotionEvent.ACTION_MOVE);
        this.dragCorner = 0;
    }

    public final void rotateBy(float angle) {
        // Angles accumulate; the matrix is rebuilt from the total around imageRect's centre each
        // time.
        rotationAngle += angle;

        rotateMatrix.setRotate(rotationAngle, imageRect.centerX(), imageRect.centerY());
        rotateMatrix.invert(inverseMatrix);

        // The four corners of imageRect: top left, top right, bottom left, bottom right.
        float[] src = {imageRect.left, imageRect.top};
        float[] dst = {imageRect.right, src[1]};
        float[] dst2 = {src[0], imageRect.bottom};
        float[] dst3 = {dst[0], dst2[1]};

        rotateMatrix.mapPoints(src);
        rotateMatrix.mapPoints(dst);
        rotateMatrix.mapPoints(dst2);
        rotateMatrix.mapPoints(dst3);

        // Bounding box of the rotated corners. A 200x100 image centred at (100,50) turned 90°
        // gives left 50, right 150, top -50, bottom 150.
        rotatedBounds.left = Math.min(Math.min(src[0], dst[0]), Math.min(dst2[0], dst3[0]));
        rotatedBounds.right = Math.max(Math.max(src[0], dst[0]), Math.max(dst2[0], dst3[0]));
        rotatedBounds.top = Math.min(Math.min(src[1], dst[1]), Math.min(dst2[1], dst3[1]));
        rotatedBounds.bottom = Math.max(Math.max(src[1], dst[1]), Math.max(dst2[1], dst3[1]));

        // Each edge is clamped separately and only moved inward, so the crop window can only
        // shrink here.
        if (cropRect.left < rotatedBounds.left)
            cropRect.left = rotatedBounds.left;

        if (cropRect.right > rotatedBounds.right)
            cropRect.right = rotatedBounds.right;

        if (cropRect.top < rotatedBounds.top)
            cropRect.top = rotatedBounds.top;

        if (cropRect.bottom > rotatedBounds.bottom)
            cropRect.bottom = rotatedBounds.bottom;

        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public final void handleTouch(float x, float y, int type) {
        if (showLoupe) {
            // Moves the finger position into the shifted drawing space; onDraw translates by the
            // same amount.
            y -= Math.min(getWidth(), getHeight()) * 0.2f;
        }

        PointF pointF = this.touchPoint;
        RectF rectF = this.cropRect;

        switch (type) {
            case MotionEvent.ACTION_DOWN:
                // Each animator update is handled by ZoomAnimatorListener with code 0; ACTION_UP
                // uses code 1 for the reverse run.
                ValueAnimator zoomIn = ValueAnimator.ofFloat(1f, 1.25f);
                zoomIn.addUpdateListener(new ZoomAnimatorListener(this, 0));
                zoomIn.setDuration(100);
                zoomIn.start();

                // Pick the corner handle under the touch:
                // 1 for top left, 2 for top right, 3 for bottom right, 4 for bottom left

                if (isNear(x, y, rectF.left, rectF.top))
                    this.dragCorner = 1;
                else if (isNear(x, y, rectF.right, rectF.top))
                    this.dragCorner = 2;
                else if (isNear(x, y, rectF.right, rectF.bottom))
                    this.dragCorner = 3;
                else if (isNear(x, y, rectF.left, rectF.bottom))
                    this.dragCorner = 4;
                else
                    this.dragCorner = 0;

                // If the window is smaller than the hit zone, several corners can match, and the
                // first in the order above wins.
                boolean show = this.dragCorner != 0;
                for (EditBitmapListener listener : (ArrayList<EditBitmapListener>) listeners) {
                    EditBitmapActivity activity = (EditBitmapActivity) listener;
                    if (show) {
                        activity.cornerHintView.setVisibility(View.VISIBLE);
                        continue;
                    }
                    activity.cornerHintView.setVisibility(View.GONE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int dragCorner = this.dragCorner;
                RectF imageBounds = this.rotatedBounds;

                switch (dragCorner) {
                    // Moves the window only when both the new and previous touch are inside it.
                    // Each axis moves only if the whole window stays strictly inside the bounds.
                    // With left 10, right 110, bounds 0..200 and dx -15, the new left of -5 is not
                    // above 0, so the horizontal move is dropped.
                    case 0:
                        // Drag the whole window when no loupe is shown
                        if (!showLoupe && rectF.contains(x, y) && rectF.contains(pointF.x, pointF.y)) {
                            float dx = x - pointF.x;
                            float dy = y - pointF.y;
                            // Check bounds of the dx
                            if (rectF.left + dx > imageBounds.left && rectF.right + dx < imageBounds.right) {
                                rectF.offset(dx, 0);
                            }

                            // Check bounds of the dy
                            if (rectF.top + dy > imageBounds.top && rectF.bottom + dy < imageBounds.bottom) {
                                rectF.offset(0, dy);
                            }
                        }
                        break;

                    case 1:
                        // An edge moves only while it stays on its own side of the opposite edge,
                        // which keeps the width and height positive. Then it is clamped to
                        // rotatedBounds.
                        boolean isWithinRect = x < rectF.right;
                        if (isWithinRect) {
                            rectF.left = x;
                        }

                        if (y < rectF.bottom) {
                            rectF.top = y;
                        }

                        // Checks the raw x, not the edge. With x = -20, right 100 and bounds left
                        // 0, left becomes -20 and is then clamped to 0.
                        if (x < imageBounds.left) {
                            rectF.left = imageBounds.left;
                        }

                        if (y < imageBounds.top) {
                            rectF.top = imageBounds.top;
                        }
                        break;

                    // Same rules as corner 1, mirrored for the right and top edges.
                    case 2:
                        if (x > rectF.left) {
                            rectF.right = x;
                        }

                        if (y < rectF.bottom) {
                            rectF.top = y;
                        }

                        if (x > imageBounds.right) {
                            rectF.right = imageBounds.right;
                        }

                        if (y < imageBounds.top) {
                            rectF.top = imageBounds.top;
                        }
                        break;

                    // Same rules, for the right and bottom edges.
                    case 3:
                        if (x > rectF.left) {
                            rectF.right = x;
                        }

                        if (y > rectF.top) {
                            rectF.bottom = y;
                        }

                        if (x > imageBounds.right) {
                            rectF.right = imageBounds.right;
                        }

                        if (y > imageBounds.bottom) {
                            rectF.bottom = imageBounds.bottom;
                        }
                        break;

                    // Same rules, for the left and bottom edges.
                    case 4:
                        if (x < rectF.right) {
                            rectF.left = x;
                        }

                        if (y > rectF.top) {
                            rectF.bottom = y;
                        }

                        if (x < imageBounds.left) {
                            rectF.left = imageBounds.left;
                        }

                        if (y > imageBounds.bottom) {
                            rectF.bottom = imageBounds.bottom;
                        }
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
                this.dragCorner = 0;
                ValueAnimator zoomOut = ValueAnimator.ofFloat(1.25f, 1.0f);
                zoomOut.addUpdateListener(new ZoomAnimatorListener(this, 1));
                zoomOut.setDuration(100);
                zoomOut.start();
                break;
        }

        // Runs before touchPoint is updated, so the task receives the position from the previous
        // event, not this UP.
        if (type == MotionEvent.ACTION_UP)
            runCropTask();

        // Stored after the switch so the next MOVE can compute dx and dy from it.
        touchPoint.set(x, y);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paired with the restore after the grid lines; it undoes the loupe translation before the
        // loupe is drawn.
        canvas.save();

        if (showLoupe) {
            canvas.translate(0, Math.min(getWidth(), getHeight()) * 0.2f);
        }

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.GRAY);
        canvas.drawRect(this.rotatedBounds, this.paint);

        // Draw the bitmap and the crosshair at the touch point
        float[] point = {this.touchPoint.x, this.touchPoint.y};
        // Moves the touch into unrotated image space. After concat below, drawing at this point
        // lands back under the touch.
        this.inverseMatrix.mapPoints(point);

        int restore = canvas.save();
        if (this.bitmap != null) {
            // Rotates the bitmap about imageRect's centre; restoreToCount removes the rotation
            // before the crop window is drawn unrotated.
            canvas.concat(this.rotateMatrix);
            canvas.drawBitmap(this.bitmap, null, imageRect, paint);
            if (this.rotatedBounds.contains(point[0], point[1])) {
                if (showLoupe) {
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(2f);
                    canvas.drawLine(point[0] - 15, point[1], point[0] + 15, point[1], paint);
                    canvas.drawLine(point[0], point[1] - 15, point[0], point[1] + 15, paint);
                }
            }
        }
        canvas.restoreToCount(restore);

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.RED);
        // Crop outline with a 5-pixel stroke; the handles and grid below use a 2-pixel stroke.
        canvas.drawRect(this.cropRect, this.paint);

        this.paint.setColor(Color.GREEN);

        // restore stroke
        this.paint.setColor(Color.RED);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setStrokeWidth(2.0f);

        // Draw the four corner handles
        drawHandle(canvas, cropRect.left, this.cropRect.top, this.touchPoint.x, this.touchPoint.y);
        drawHandle(canvas, cropRect.right, this.cropRect.top, this.touchPoint.x, this.touchPoint.y);
        drawHandle(canvas, cropRect.right, this.cropRect.bottom, this.touchPoint.x, this.touchPoint.y);
        drawHandle(canvas, cropRect.left, this.cropRect.bottom, this.touchPoint.x, this.touchPoint.y);

        // Rule-of-thirds grid lines
        paint.setColor(Color.RED);
        // Two vertical and two horizontal lines at one and two thirds. A window 300 wide from left
        // 0 gets vertical lines at x 100 and 200.
        canvas.drawLine(cropRect.left + cropRect.width() / 3.0f, cropRect.top, cropRect.left + cropRect.width() / 3.0f, cropRect.bottom, paint);
        canvas.drawLine(cropRect.left + 2 * (cropRect.width() / 3.0f), cropRect.top, cropRect.left + 2 * (cropRect.width() / 3.0f), cropRect.bottom, paint);
        canvas.drawLine(cropRect.left, cropRect.top + 2 * (cropRect.height() / 3.0f), cropRect.right, cropRect.top + 2 * (cropRect.height() / 3.0f), paint);
        canvas.drawLine(cropRect.left, cropRect.top + cropRect.height() / 3.0f, cropRect.right, cropRect.top + cropRect.height() / 3.0f, paint);

        canvas.restore();

        if (showLoupe) {
            canvas.save();

            // On a 1080x1920 view with ratio 1, the radius is 270, so loupeRect spans x 270..810
            // and y 50..590.
            float radius = 0.25f * loupeRadiusRatio * Math.min(getWidth(), getHeight());
            float left = canvas.getWidth() / 2.0f - radius;
            float top = 50;
            float right = canvas.getWidth() / 2.0f + radius;
            float bottom = 50 + (2 * radius);
            RectF loupeRect = new RectF(left, top, right, bottom);

            Path circle = new Path();
            circle.addCircle(loupeRect.centerX(), loupeRect.centerY(), loupeRect.width() / 2.0f, Path.Direction.CW);
            // Everything drawn after this, until the final restore, is limited to the loupe
            // circle.
            canvas.clipPath(circle);

            RectF outerRect = new RectF(loupeRect);
            // The factor is negative, so inset grows the rect to √2 times the loupe width (540
            // becomes about 764). Rotated by any angle it still covers the whole loupe square.
            double factor = (1 - Math.sqrt(2)) * loupeRect.width();
            outerRect.inset((float) factor / 2.0f, (float) factor / 2.0f);

            if (this.bitmap != null) {
                float[] srcPt = {this.touchPoint.x, this.touchPoint.y};
                // Touch to unrotated image space, then through FileUtils.mapRange from imageRect's
                // span to the bitmap's pixel span.
                this.inverseMatrix.mapPoints(srcPt);

                float loupeX = FileUtils.mapRange(this.imageRect.left, this.imageRect.right, 0, this.bitmap.getWidth(), srcPt[0]);
                float loupeY = FileUtils.mapRange(this.imageRect.top, this.imageRect.bottom, 0, this.bitmap.getHeight(), srcPt[1]);

                // Half-size in bitmap pixels of the square sampled around the touch. It depends on
                // the view size, not the bitmap size, so magnification varies with the decoded
                // bitmap's resolution.
                float loupeHalfSize = loupeScale * 0.20f * Math.min(getWidth(), getHeight());

                // Floor and ceil make the integer source rect enclose the float square.
                Rect sampledSrcRect = new Rect((int) Math.floor(loupeX - loupeHalfSize), (int) Math.floor(loupeY - loupeHalfSize), (int) Math.ceil(loupeX + loupeHalfSize), (int) Math.ceil(loupeY + loupeHalfSize));
                // The destination is recomputed from the rounded source edges, so rounding
                // stretches the target slightly instead of shifting the image.
                RectF sampledDstRect = new RectF(FileUtils.mapRange(loupeX - loupeHalfSize, loupeX + loupeHalfSize, outerRect.left, outerRect.right, sampledSrcRect.left), FileUtils.mapRange(loupeY - loupeHalfSize, loupeY + loupeHalfSize, outerRect.top, outerRect.bottom, sampledSrcRect.top), FileUtils.mapRange(loupeX - loupeHalfSize, loupeX + loupeHalfSize, outerRect.left, outerRect.right, sampledSrcRect.right), FileUtils.mapRange(loupeY - loupeHalfSize, loupeY + loupeHalfSize, outerRect.top, outerRect.bottom, sampledSrcRect.bottom));
                Log.d(TAG, "onDraw src = " + sampledSrcRect.toShortString() + "dst = " + sampledDstRect.toShortString());

                if (sampledDstRect.width() > 0 && sampledDstRect.height() > 0) {
                    int save = canvas.save();
                    // Rotates the sampled pixels to match the main image's on-screen orientation.
                    canvas.rotate(this.rotationAngle, outerRect.centerX(), outerRect.centerY());
                    canvas.drawBitmap(bitmap, sampledSrcRect, sampledDstRect, paint);
                    canvas.restoreToCount(save);
                }
            }

            // Drawn only in the first frame that has a preview; later frames show just the sampled
            // region.
            if (this.previewBitmap != null && !this.previewDrawn) {
                canvas.drawBitmap(this.previewBitmap, null, outerRect, paint);
                this.previewDrawn = true;
            }

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(loupeRect, paint);
            // The crosshair is rotated with the image so it matches the one drawn on the bitmap.
            canvas.rotate(this.rotationAngle, loupeRect.centerX(), loupeRect.centerY());
            paint.setColor(Color.RED);
            canvas.drawLine(loupeRect.centerX() - 15, loupeRect.centerY(), loupeRect.centerX() + 15, loupeRect.centerY(), paint);
            canvas.drawLine(loupeRect.centerX(), loupeRect.centerY() - 15, loupeRect.centerX(), loupeRect.centerY() + 15, paint);

            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, so the view fills the space offered;
        // content sizes subtract the padding.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        this.contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        this.contentHeight = heightSize - getPaddingTop() - getPaddingBottom();
    }
}
