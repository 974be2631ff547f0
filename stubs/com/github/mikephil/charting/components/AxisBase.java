// Stand-in for MPAndroidChart's AxisBase (not served): label colour and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    private int textColor = 0xff000000;
    private ValueFormatter valueFormatter;

    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
