// Stand-in for MPAndroidChart's BarLineChartBase: the x/y grid of BarChart and LineChart. Maps values to the
// content area (y from the left axis' range, x from the first value, limited by setVisibleXRangeMaximum), draws
// the grid lines, axis lines and labels; subclasses draw the values. It does not zoom or scroll.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    protected final RectF content = new RectF();
    protected float xMin, xMax, visibleRange;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The zoom switches the app sets; this chart does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** At most this many x units are shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Half a unit of room either side of the x values (bars need it). */
    protected float xPadding() {
        return 0f;
    }

    /** Works out the visible ranges and the content area for this size. */
    protected void prepare() {
        xMin = data.getXMin() - xPadding();
        xMax = data.getXMax() + xPadding();
        if (xMax <= xMin) xMax = xMin + 1f;
        visibleRange = Math.min(xMax - xMin, visibleXRangeMaximum);
        float yMin = Math.min(0f, data.getYMin());
        axisLeft.calculate(yMin, data.getYMax());
        axisRight.calculate(yMin, data.getYMax());

        float pad = 6f * density;
        float labelHeight = textPaint.getTextSize() + pad;
        content.set(pad, pad, getWidth() - pad, getHeight() - pad - legendHeight());
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) content.left += maxLabelWidth(axisLeft) + pad;
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) content.right -= maxLabelWidth(axisRight) + pad;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) content.bottom -= labelHeight;
            else content.top += labelHeight;
        }
    }

    private float maxLabelWidth(AxisBase axis) {
        float w = 0f;
        for (float v : yLabelValues(axis)) w = Math.max(w, textPaint.measureText(axis.getFormattedLabel(v)));
        return w;
    }

    private float[] yLabelValues(AxisBase axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float step = range / (axis.getLabelCount() - 1);
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0f) {
            step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
        }
        int n = (int) Math.floor(range / step + 1e-4) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = axis.getAxisMinimum() + i * step;
        return values;
    }

    protected float pixelX(float x) {
        return content.left + (x - xMin) / visibleRange * content.width();
    }

    /**
     * This stub places every value by the left axis' range. MPAndroidChart places each data set by
     * the axis it depends on, which is the left one by default, so sets that depend on the right
     * axis use the right axis' range there.
     */
    protected float pixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        return content.bottom - (y - min) / (axisLeft.getAxisMaximum() - min) * content.height();
    }

    protected float valueX(float px) {
        return xMin + (px - content.left) / content.width() * visibleRange;
    }

    @Override
    protected void drawData(Canvas canvas) {
        prepare();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(content);
        drawValues(canvas);
        canvas.restoreToCount(save);
    }

    protected abstract void drawValues(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 0.5f);
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        for (float v : yLabelValues(axis)) {
            float y = content.bottom - (v - min) / (max - min) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(content.left, y, content.right, y, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? content.left - 4f * density : content.right + 4f * density;
                canvas.drawText(axis.getFormattedLabel(v), x, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 1e-3f) : 1f;
        step *= (float) Math.max(1, Math.ceil(visibleRange / step / xAxis.getLabelCount()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 0.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = (float) Math.ceil(xMin / step) * step; v <= xMin + visibleRange + 1e-4; v += step) {
            float x = pixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                paint.setPathEffect(null);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float y = bottom ? content.bottom + textPaint.getTextSize() + 2f * density : content.top - 4f * density;
                canvas.drawText(xAxis.getFormattedLabel(v), x, y, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    /** Draws an entry's value text above its point. */
    protected void drawValueText(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(xAxisFreeLabel(e.getY()), x, y - 4f * density, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10f * density);
    }

    private static String xAxisFreeLabel(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
    }
}
