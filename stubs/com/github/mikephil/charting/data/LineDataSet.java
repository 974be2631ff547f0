// Stand-in for MPAndroidChart's LineDataSet (not served): a labelled list of entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final String label;
    private final List<Entry> values;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public String getLabel() { return label; }
    public List<Entry> getValues() { return values; }
}
