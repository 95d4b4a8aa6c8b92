// A small working replacement of MPAndroidChart's LineChart for this app: a View that draws the grid
// background and borders, the bottom x axis and left y axis with labels, each data set as a
// polyline (with optional circles), a custom legend at the top centre, and the MarkerView at each
// highlighted value. Text sizes, line widths, radii and extra offsets are in dp.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    /** About this many labels are drawn per axis, at a 1/2/5 x 10^n step. */
    private static final int LABEL_COUNT = 6;

    /**
     * onDraw never draws the description; MPAndroidChart draws its text in the bottom-right corner
     * while it is enabled, which it is by default.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept only for its settings and onDraw never draws it, whereas
     * MPAndroidChart draws a right y axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();

    private LineData data;
    private MarkerView marker;
    private Highlight[] highlights;
    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders = false;
    private float extraTopOffset = 0f;
    private float extraBottomOffset = 0f;
    // Stored only: this replacement has no touch handling.
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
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

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setExtraTopOffset(float offsetDp) {
        this.extraTopOffset = offsetDp;
    }

    public void setExtraBottomOffset(float offsetDp) {
        this.extraBottomOffset = offsetDp;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float pad = 5f * d;
        float labelGap = 4f * d;

        float xStep = labelStep(xAxis);
        float yStep = labelStep(axisLeft);
        float[] xLabels = xAxis.isEnabled() ? labelValues(xAxis, xStep) : new float[0];
        float[] yLabels = axisLeft.isEnabled() ? labelValues(axisLeft, yStep) : new float[0];

        // Content area: room for the legend above, x labels below and y labels on the left.
        float legendTop = getPaddingTop() + pad + extraTopOffset * d;
        float top = legendTop;
        boolean drawLegend = legend.isEnabled() && legend.getEntries().length > 0;
        if (drawLegend) {
            styleText(legend, d);
            top += lineHeight() + pad;
        }
        float bottom = getHeight() - getPaddingBottom() - pad - extraBottomOffset * d;
        float right = getWidth() - getPaddingRight() - pad;
        if (xLabels.length > 0) {
            styleText(xAxis, d);
            bottom -= lineHeight() + labelGap;
            float halfLast = textPaint.measureText(format(xLabels[xLabels.length - 1], xStep)) / 2f;
            right = Math.min(right, getWidth() - getPaddingRight() - pad - halfLast);
        }
        float left = getPaddingLeft() + pad;
        if (yLabels.length > 0) {
            styleText(axisLeft, d);
            float widest = 0f;
            for (float v : yLabels) {
                widest = Math.max(widest, textPaint.measureText(format(v, yStep)));
            }
            left += widest + labelGap;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        content.set(left, top, right, bottom);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }

        // Grid lines at the labels.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.75f * d);
        paint.setColor(Color.LTGRAY);
        for (float v : xLabels) {
            float px = toPixelX(v);
            canvas.drawLine(px, top, px, bottom, paint);
        }
        for (float v : yLabels) {
            float py = toPixelY(v);
            canvas.drawLine(left, py, right, py, paint);
        }

        if (data != null) {
            canvas.save();
            canvas.clipRect(content);
            for (ILineDataSet set : data.getDataSets()) {
                drawDataSet(canvas, set, d);
            }
            canvas.restore();
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f * d);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }

        if (xLabels.length > 0) {
            styleText(xAxis, d);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = bottom + labelGap - textPaint.getFontMetrics().ascent;
            for (float v : xLabels) {
                canvas.drawText(format(v, xStep), toPixelX(v), baseline, textPaint);
            }
        }
        if (yLabels.length > 0) {
            styleText(axisLeft, d);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            for (float v : yLabels) {
                float baseline = toPixelY(v) - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(format(v, yStep), left - labelGap, baseline, textPaint);
            }
        }

        if (drawLegend) {
            drawLegend(canvas, legendTop, d);
        }

        drawMarkers(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float d) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
            } else {
                path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(set.getLineWidth() * d);
        paint.setColor(set.getColor());
        // Only the polyline and circles are drawn; MPAndroidChart by default also writes each
        // entry's value next to its point.
        canvas.drawPath(path, paint);

        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleRadius() * d;
            for (Entry e : entries) {
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2f, paint);
                }
            }
        }
    }

    /** One row of coloured squares and labels, centred horizontally, its top at legendTop. */
    private void drawLegend(Canvas canvas, float legendTop, float d) {
        styleText(legend, d);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = 8f * d;
        float formGap = 4f * d;
        float entryGap = 12f * d;
        LegendEntry[] entries = legend.getEntries();

        float total = entryGap * (entries.length - 1);
        for (LegendEntry entry : entries) {
            total += form + formGap + textPaint.measureText(entry.label);
        }
        // The legend is always one centred row above the content, whatever the Legend's alignment
        // settings; MPAndroidChart places it by those settings, at the bottom left by default.
        float x = (getWidth() - total) / 2f;
        float height = lineHeight();
        float baseline = legendTop - textPaint.getFontMetrics().ascent;
        float formTop = legendTop + (height - form) / 2f;

        paint.setStyle(Paint.Style.FILL);
        for (LegendEntry entry : entries) {
            paint.setColor(entry.formColor);
            canvas.drawRect(x, formTop, x + form, formTop + form, paint);
            x += form + formGap;
            canvas.drawText(entry.label, x, baseline, textPaint);
            x += textPaint.measureText(entry.label) + entryGap;
        }
    }

    /** Draws the marker at each highlighted entry inside the content area. */
    private void drawMarkers(Canvas canvas) {
        if (marker == null || highlights == null || data == null) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        for (Highlight h : highlights) {
            int index = h.getDataSetIndex();
            if (index < 0 || index >= sets.size()) {
                continue;
            }
            Entry e = closestEntry(sets.get(index).getEntries(), h);
            if (e == null) {
                continue;
            }
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (px < content.left || px > content.right || py < content.top || py > content.bottom) {
                continue;
            }
            marker.refreshContent(e, h);
            MPPointF offset = marker.getOffset();
            canvas.save();
            // The marker is placed by its offset alone; MPAndroidChart's MarkerView also shifts it
            // so it stays inside the chart near the edges.
            canvas.translate(px + offset.x, py + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** The entry nearest the highlight's x, ties broken by the nearest y. */
    private static Entry closestEntry(List<Entry> entries, Highlight h) {
        Entry best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (Entry e : entries) {
            float dx = Math.abs(e.getX() - h.getX());
            float dy = Math.abs(e.getY() - h.getY());
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                best = e;
                bestDx = dx;
                bestDy = dy;
            }
        }
        return best;
    }

    private float toPixelX(float x) {
        float min = xAxis.getAxisMinimum();
        return content.left + (x - min) / (xAxis.getAxisMaximum() - min) * content.width();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        return content.bottom - (y - min) / (axisLeft.getAxisMaximum() - min) * content.height();
    }

    private void styleText(ComponentBase c, float d) {
        textPaint.setTextSize(c.getTextSize() * d);
        textPaint.setTypeface(c.getTypeface());
        textPaint.setColor(c.getTextColor());
    }

    private float lineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** A 1, 2 or 5 x 10^n step giving about LABEL_COUNT labels over the axis range. */
    private static float labelStep(AxisBase axis) {
        double range = axis.getAxisMaximum() - axis.getAxisMinimum();
        if (range <= 0) {
            return 0f;
        }
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    /** The multiples of step from the axis minimum to its maximum. */
    private static float[] labelValues(AxisBase axis, float step) {
        if (step <= 0f) {
            return new float[0];
        }
        double first = Math.ceil(axis.getAxisMinimum() / step) * step;
        int count = (int) Math.floor((axis.getAxisMaximum() - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            double v = first + i * (double) step;
            values[i] = Math.abs(v) < step * 1e-4 ? 0f : (float) v;
        }
        return values;
    }

    private static String format(float value, float step) {
        int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-6);
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }
}
