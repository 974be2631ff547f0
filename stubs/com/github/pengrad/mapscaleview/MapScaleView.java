// Stand-in for MapScaleView (com.github.pengrad.mapscaleview, not served): a map scale bar for a zoom and latitude.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = -1f;
    private double latitude;
    private String text = "";
    private float barLength;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows metres and kilometres only, the units this scale always shows. */
    public void metersOnly() {
        // This only redraws here, because this stub shows metric units in any case, while the
        // library's scale also shows imperial units until this is called.
        update(zoom, latitude);
    }

    public String getText() {
        return text;
    }

    /** Sets the scale for the camera's zoom and latitude (Web-Mercator ground resolution of 256 px tiles). */
    public void update(float zoom, double latitude) {
        this.zoom = zoom;
        this.latitude = latitude;
        if (zoom < 0) return;
        float density = getResources().getDisplayMetrics().density;
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom) / density;
        float maxLength = (getWidth() > 0 ? getWidth() : 100 * density) * 0.9f;
        double maxMeters = metersPerPixel * maxLength;
        double step = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        double meters = step;
        if (step * 5 <= maxMeters) meters = step * 5;
        else if (step * 2 <= maxMeters) meters = step * 2;
        barLength = (float) (meters / metersPerPixel);
        text = meters >= 1000 ? ((long) (meters / 1000)) + " km" : ((long) meters) + " m";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barLength <= 0) return;
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(0, y, barLength, y, paint);
        canvas.drawText(text, 0, y - paint.getStrokeWidth() * 2, paint);
    }
}
