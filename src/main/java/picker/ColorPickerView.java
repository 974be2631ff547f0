/*
 * Draws density swatches evenly round a ring, each a hue at full saturation and value, with a
 * centre disc in the selected colour. Lifting a finger anywhere in the view picks the swatch
 * nearest the touch's angle from the centre, stores that colour, calls the selectedListeners in
 * list order and redraws. The selected swatch gets a thick dark-grey outline, and showBorder adds
 * thin outlines to the others.
 */
package picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import render.RendererFactory;
import slider.BrightnessBar;
import slider.OpacityBar;

/**
 * A ring of colour swatches (density of them, hues evenly spaced, at full saturation and the
 * chosen lightness); a tap selects one and tells selectedListeners.
 */
public final class ColorPickerView extends View {
    /** Hears the colour the user tapped. */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public final ArrayList<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    public Integer[] initialColors;
    public int colorSelection;
    private RendererFactory renderer;
    private int density = 10;
    /**
     * As ARGB, -1 is opaque white; no fully saturated swatch equals it, so no swatch is outlined
     * as selected at first.
     */
    private int selectedColor = -1;
    private boolean showBorder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(RendererFactory renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setInitialColor(int color, boolean updateSliders) {
        selectedColor = color;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setLightnessSlider(BrightnessBar slider) {
    }

    public void setAlphaSlider(OpacityBar slider) {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private int swatchColor(int i) {
        // The hue steps by 360/density degrees; with density 10, swatch 3 has hue 108.
        return Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height copies width, so the view is square whatever height it is offered.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring sits at 70% and each swatch radius is 20% of the half side; for example, a
        // 500px view gives a 175px ring and a 50px radius.
        float ring = Math.min(cx, cy) * 0.7f;
        float radius = Math.min(cx, cy) * 0.2f;
        for (int i = 0; i < density; i++) {
            // Angle 0 points right of centre, and because screen y grows downward, higher indexes
            // run clockwise.
            double angle = 2 * Math.PI * i / density;
            float x = cx + (float) (ring * Math.cos(angle));
            float y = cy + (float) (ring * Math.sin(angle));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(swatchColor(i));
            canvas.drawCircle(x, y, radius, paint);
            if (showBorder || swatchColor(i) == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(swatchColor(i) == selectedColor ? 6f : 2f);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions return true, which consumes ACTION_DOWN so the gesture's later ACTION_UP
        // still arrives.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
        // atan2 returns values in (-π, π]; shifting the negatives gives [0, 2π), matching the
        // angles onDraw uses.
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        // Rounding picks the nearest swatch, and % wraps the top end back to index 0: with density
        // 10, a touch at 350° gives 9.72, which rounds to 10 and becomes 0.
        int index = (int) Math.round(angle / (2 * Math.PI) * density) % density;
        selectedColor = swatchColor(index);
        for (OnColorSelectedListener listener : selectedListeners) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
