// Stand-in for MPAndroidChart's AxisBase (not served): label colour, formatter and value range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    private int textColor = 0xff000000;
    private ValueFormatter valueFormatter;
    private float axisMinimum, axisMaximum;

    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    /**
     * This may return null here, while MPAndroidChart supplies a default formatter instead.
     */
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
}
