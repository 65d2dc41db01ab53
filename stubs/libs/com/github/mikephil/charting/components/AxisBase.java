// Stand-in for MPAndroidChart's AxisBase: an axis's range (set or taken from the data), label count and step,
// label formatter and which of its lines and labels are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean granularityEnabled;
    private float granularity = 1f;
    private int labelCount = 6;
    private int gridColor = Color.GRAY;
    private DashPathEffect gridDashPathEffect;
    private IAxisValueFormatter valueFormatter;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The smallest step between two labels; setting it turns the granularity on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void disableGridDashedLine() {
        gridDashPathEffect = null;
    }

    /**
     * Returns null while no formatter is set, unlike MPAndroidChart, which then creates and
     * returns a default formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of value: the formatter's text, else the number itself. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** Takes the data's extent where no minimum/maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) axisMinimum = dataMin;
        if (!customMaximum) axisMaximum = dataMax;
        // An empty or reversed range becomes min to min + 1 here, so data from 5 to 5 gives 5..6;
        // MPAndroidChart widens only an empty range, by 1 each way, giving 4..6.
        if (axisMaximum <= axisMinimum) axisMaximum = axisMinimum + 1f;
    }
}
