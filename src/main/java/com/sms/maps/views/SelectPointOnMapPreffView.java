/*
 * Draws a preview picture fitted into a frame, with a circle for each AnchorPosition at the
 * frame's centre or corners, and lets a tap pick the nearest circle. The frame is recomputed from
 * the current size and bitmap before each draw and each tap, so the drawing and the hit test
 * agree. The chosen anchor is drawn in red, and a tap within reach of a circle sets it and calls
 * showMoveType on the listener.
 */
package com.sms.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.map.SelectionCircleListener;
import app.map.move.AnchorPosition;

/**
 * Preview of the moved part with a circle at its centre and at each corner; tapping a circle picks
 * that anchor and tells the listener.
 */
public class SelectPointOnMapPreffView extends View {
    /**
     * One paint is shared by the frame and the circles. Only its colour changes between the
     * shapes, and its stroke is 3dp wide.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SelectionCircleListener selectionCircleListener;
    private Bitmap bitmap;
    /**
     * CENTER until a tap or setMoveType changes it.
     */
    private AnchorPosition moveType = AnchorPosition.CENTER;
    private final RectF frame = new RectF();

    public SelectPointOnMapPreffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectionCircleListenr(SelectionCircleListener listener) {
        selectionCircleListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public AnchorPosition getMoveType() {
        return moveType;
    }

    /**
     * Does not redraw by itself, so callers follow it with updateSelection to show the new red
     * circle.
     */
    public void setMoveType(AnchorPosition moveType) {
        this.moveType = moveType;
    }

    /** Redraws the circles for the current anchor. */
    public void updateSelection() {
        invalidate();
    }

    /**
     * 12dp in pixels. For example, density 2 gives 24px.
     */
    private float radius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    /** The picture's place in the view: fitted and centred, or the whole view without a picture. */
    private void updateFrame() {
        // The 1.5-radius margin keeps whole corner circles inside the view. Example at density 1:
        // r is 18, so a 300x200 view leaves 264x164. A 100x100 bitmap scales by min(2.64, 1.64) =
        // 1.64 to 164x164, giving a frame of 68,18 to 232,182.
        float r = radius() * 1.5f;
        float width = getWidth() - 2 * r, height = getHeight() - 2 * r;
        // Guards against dividing by a zero bitmap size and against views smaller than the
        // margins. In those cases the frame is the inset view area.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && width > 0 && height > 0) {
            float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        } else {
            frame.set(r, r, getWidth() - r, getHeight() - r);
        }
    }

    /**
     * Every value other than the four corners maps to the frame centre.
     */
    private float[] anchorPoint(AnchorPosition position) {
        switch (position) {
            case NE:
                return new float[]{frame.right, frame.top};
            case NW:
                return new float[]{frame.left, frame.top};
            case SE:
                return new float[]{frame.right, frame.bottom};
            case SW:
                return new float[]{frame.left, frame.bottom};
            default:
                return new float[]{frame.centerX(), frame.centerY()};
        }
    }

    /**
     * The frame is refreshed here because the view size or the bitmap may have changed since the
     * last draw. A null source rect draws the whole bitmap scaled into the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateFrame();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, frame, null);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(frame, paint);
        // One circle per enum value. Values that are not corners all land on the centre.
        for (AnchorPosition position : AnchorPosition.values()) {
            float[] p = anchorPoint(position);
            paint.setColor(position == moveType ? Color.RED : Color.GREEN);
            canvas.drawCircle(p[0], p[1], radius(), paint);
        }
    }

    /**
     * Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP. Other actions go
     * to View's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // Recomputed so the hit test uses the same frame as the current layout, even if no draw
        // has happened since a size change.
        updateFrame();
        AnchorPosition nearest = null;
        float best = Float.MAX_VALUE;
        for (AnchorPosition position : AnchorPosition.values()) {
            float[] p = anchorPoint(position);
            // Straight-line distance to each circle centre. With strict less-than, a tie keeps the
            // earlier value in enum order.
            float d = (float) Math.hypot(event.getX() - p[0], event.getY() - p[1]);
            if (d < best) {
                best = d;
                nearest = position;
            }
        }
        // Only a tap on (or near) a circle changes the anchor.
        if (nearest != null && best <= radius() * 2) {
            moveType = nearest;
            invalidate();
            if (selectionCircleListener != null) {
                selectionCircleListener.showMoveType(nearest);
            }
        }
        // The up event is consumed even when no circle was hit.
        return true;
    }
}
