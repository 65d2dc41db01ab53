// Stand-in for MPAndroidChart's PieChart: draws one slice a PieEntry, sized by its share of the total and coloured
// in the data set's colours in order, with a hole (percent of the radius) holding the centre text; entry labels and
// values are written when asked. A tap on a slice selects it; it does not turn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private final float rotationAngle = 270f;
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float cx, cy, radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.BLACK);
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * This stub uses a fixed 8dp for the selected slice's extra radius. MPAndroidChart takes it
     * from the data set's selection shift, which is 18dp by default.
     */
    private float shift() {
        return 8f * density;
    }

    private void layoutPie() {
        float h = getHeight() - legendHeight();
        cx = getWidth() / 2f;
        cy = h / 2f;
        radius = Math.max(0f, Math.min(getWidth(), h) / 2f - shift());
    }

    @Override
    protected void drawData(Canvas canvas) {
        layoutPie();
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = data.getYValueSum();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0f ? 0f : entries.get(i).getValue() / total * 360f;
            float r = highlighted != null && (int) highlighted.getX() == i ? radius + shift() : radius;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        float hole = radius * holeRadius / 100f;
        float ring = radius * transparentCircleRadius / 100f;
        if (ring > hole) {
            // half-transparent white ring around the hole
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, ring, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);
        drawSliceTexts(canvas, set, entries, total, hole);
        if (centerText.length() > 0 && hole > 0f) {
            centerPaint.setTextSize(centerTextSize * density);
            int width = (int) Math.max(1f, hole * 1.6f);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            int save = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total, float hole) {
        float angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (PieEntry e : entries) {
            float sweep = total == 0f ? 0f : e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float ring = (radius + hole) / 2f;
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), cx + cos * ring, cy + sin * ring, textPaint);
            }
            // This stub always puts values outside the slice on value lines and prints them with
            // one decimal. MPAndroidChart puts them inside the slice unless the data set's value
            // position is set to outside. It formats them with the value formatter, which gives
            // percentages when setUsePercentValues is on.
            if (set.isDrawValuesEnabled()) {
                // the value sits outside the slice at the end of its two-part line
                float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius + radius * set.getValueLinePart1Length();
                float end = radius * set.getValueLinePart2Length() * (cos >= 0 ? 1 : -1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getValueLineWidth() * density);
                paint.setColor(set.getValueTextColor());
                canvas.drawLine(cx + cos * start, cy + sin * start, cx + cos * bend, cy + sin * bend, paint);
                canvas.drawLine(cx + cos * bend, cy + sin * bend, cx + cos * bend + end, cy + sin * bend, paint);
                paint.setStyle(Paint.Style.FILL);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(set.getValueTextSize() * density);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(String.format("%.1f", e.getValue()), cx + cos * bend + end, cy + sin * bend, textPaint);
                textPaint.setTextSize(10f * density);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            angle += sweep;
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** The slice index under the point, found from its angle and its distance to the centre. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        layoutPie();
        float dist = (float) Math.hypot(x - cx, y - cy);
        if (dist > radius + shift() || dist < radius * holeRadius / 100f) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float rel = ((touchAngle - rotationAngle) % 360f + 720f) % 360f;
        float total = data.getYValueSum();
        List<PieEntry> entries = data.getDataSet().getEntries();
        float acc = 0f;
        for (int i = 0; i < entries.size(); i++) {
            acc += total == 0f ? 0f : entries.get(i).getValue() / total * 360f;
            if (rel <= acc) return new Highlight(i, entries.get(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        layoutPie();
        float total = data.getYValueSum();
        if (total == 0f) return new float[]{cx, cy};
        List<PieEntry> entries = data.getDataSet().getEntries();
        float angle = rotationAngle;
        for (int i = 0; i < (int) h.getX() && i < entries.size(); i++) angle += entries.get(i).getValue() / total * 360f;
        angle += h.getY() / total * 180f;
        double rad = Math.toRadians(angle);
        return new float[]{cx + (float) Math.cos(rad) * radius, cy + (float) Math.sin(rad) * radius};
    }
}
