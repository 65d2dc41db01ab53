// Stand-in for MPAndroidChart's LineChart: draws each data set as a line through its points (filled down to the
// fill formatter's level when asked) with circles on the points; a tap selects the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = pixelX(entries.get(i).getX()), y = pixelY(entries.get(i).getY());
                if (i == 0) line.moveTo(x, y);
                else {
                    // This stub draws every mode other than STEPPED as straight segments.
                    // MPAndroidChart draws CUBIC_BEZIER and HORIZONTAL_BEZIER data sets as curves
                    // through the points.
                    if (set.getMode() == LineDataSet.Mode.STEPPED) line.lineTo(x, pixelY(entries.get(i - 1).getY()));
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? pixelY(set.getFillFormatter().getFillLinePosition(set, this)) : content.bottom;
                Path fill = new Path(line);
                fill.lineTo(pixelX(entries.get(entries.size() - 1).getX()), fillY);
                fill.lineTo(pixelX(entries.get(0).getX()), fillY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = pixelX(e.getX()), y = pixelY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                paint.setColor(set.getCircleColorHole());
                canvas.drawCircle(x, y, set.getCircleHoleRadius() * density, paint);
                if (set.isDrawValuesEnabled()) drawValueText(canvas, set, e, x, y);
            }
        }
        if (highlighted != null && highlighted.getDataSetIndex() < data.getDataSets().size()) {
            ILineDataSet set = data.getDataSets().get(highlighted.getDataSetIndex());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.rgb(255, 187, 115));
            paint.setPathEffect(set.getDashPathEffectHighlight());
            // This stub draws only a vertical line at the selected point. MPAndroidChart also
            // draws a horizontal one through it by default, since line data sets have both
            // highlight indicators on unless they are turned off.
            float x = pixelX(highlighted.getX());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            paint.setPathEffect(null);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!content.contains(x, y)) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float d = (float) Math.hypot(pixelX(e.getX()) - x, pixelY(e.getY()) - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{pixelX(h.getX()), pixelY(h.getY())};
    }
}
