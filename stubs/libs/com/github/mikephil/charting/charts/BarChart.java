// Stand-in for MPAndroidChart's BarChart: draws each BarEntry as a bar of the data's bar width, stacked entries as
// segments in the data set's colours in order; a tap on a bar selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        // This stub always adds half an x unit on each side, whatever the bar width.
        // MPAndroidChart leaves the x range as the data gives it, unless setFitBars(true) is on,
        // and then it widens it by half the bar width on each side.
        return 0.5f;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = pixelX(e.getX() - half), right = pixelX(e.getX() + half);
                float[] stack = e.getYVals();
                if (stack == null) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, pixelY(e.getY()), right, pixelY(0f), paint);
                } else {
                    float base = 0f;
                    for (int k = 0; k < stack.length; k++) {
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(left, pixelY(base + stack[k]), right, pixelY(base), paint);
                        base += stack[k];
                    }
                }
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) {
                    paint.setColor(Color.argb(60, 0, 0, 0));
                    canvas.drawRect(left, pixelY(e.getY()), right, pixelY(0f), paint);
                }
                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, e, (left + right) / 2f, pixelY(e.getY()));
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!content.contains(x, y)) return null;
        float value = valueX(x);
        float half = data.getBarWidth() / 2f;
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (BarEntry e : sets.get(s).getEntries()) {
                if (Math.abs(e.getX() - value) <= half) return new Highlight(e.getX(), e.getY(), s);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{pixelX(h.getX()), pixelY(h.getY())};
    }
}
