// Stand-in for MPAndroidChart's BarDataSet: the bars of a BarChart; stacked bars take the colours in order.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
