// Stand-in for MPAndroidChart's Chart: the base View of the charts. Holds the data, the description and legend
// switches, the marker and the tap selection (highlight) it reports to OnChartValueSelectedListener; draws the
// legend, the marker and a "no data" text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected Highlight highlighted;
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTapEnabled = true;
    private boolean touchEnabled = true;
    private MarkerView marker;
    private final GestureDetector gestures;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10f * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Removes the data; the chart shows its "no data" text. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    /**
     * This stub stores the description but never draws it. MPAndroidChart draws an enabled
     * description's text in the chart's bottom right corner, and a new chart's description is
     * enabled.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Selects the given value (null clears the selection) without telling the listener. */
    public void highlightValue(Highlight h) {
        highlighted = data == null || data.getEntryForHighlight(h) == null ? null : h;
        invalidate();
    }

    /** The value under the point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where on the view the marker of a highlighted value points. */
    protected abstract float[] getMarkerPosition(Highlight h);

    protected abstract void drawData(Canvas canvas);

    private void performTap(float x, float y) {
        if (data == null || !highlightPerTapEnabled || !data.isHighlightEnabled()) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(highlighted)) {
            highlighted = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlighted = h;
            if (listener != null) listener.onValueSelected(data.getEntryForHighlight(h), h);
        }
        invalidate();
        performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Height the legend takes under the chart. */
    protected float legendHeight() {
        return legend.isEnabled() && hasData() ? textPaint.getTextSize() + 8f * density : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        drawData(canvas);
        if (legend.isEnabled()) drawLegend(canvas);
        if (marker != null && highlighted != null) {
            Entry e = data.getEntryForHighlight(highlighted);
            if (e != null) {
                float[] p = getMarkerPosition(highlighted);
                marker.refreshContent(e, highlighted);
                marker.draw(canvas, p[0], p[1]);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = 4f * density;
        float baseline = getHeight() - 4f * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // This stub draws one legend item per data set, in set.getColor() and with the set's
        // label. MPAndroidChart gives a pie data set one item per slice, each in its colour and
        // labelled with its entry's label.
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            float form = set.getFormSize() * density;
            float mid = baseline - textPaint.getTextSize() / 3f;
            paint.setColor(set.getColor());
            if (set.getFormLineDashEffect() != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getFormLineWidth() * density);
                paint.setPathEffect(set.getFormLineDashEffect());
                canvas.drawLine(x, mid, x + form, mid, paint);
                paint.setPathEffect(null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, paint);
            }
            x += form + 4f * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + 10f * density;
        }
    }
}
