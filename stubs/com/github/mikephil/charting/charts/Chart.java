// Stand-in for MPAndroidChart: the base chart view. It lays out the axes, grid, limit lines and
// legend on its Canvas from the data, and a tap selects the entry nearest in x (no zoom, no pan).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final int Y_LABEL_COUNT = 6;
    private static final int MAX_X_LABEL_COUNT = 6;

    protected T data;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Entry highlighted;
    protected Highlight highlight;
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Callers can configure it, but onDraw never draws it, whereas the library draws the
     * description text in a corner of the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener selectionListener;
    /**
     * Starts true here, but the library defaults to false, so a chart that never calls
     * setDrawGridBackground gets the grey plot background only in this stub.
     */
    private boolean drawGridBackground = true;
    /**
     * pinchZoom, doubleTapToZoom, scaleYEnabled and drawMarkers are only stored and never read, so
     * none of the zooming or marker drawing the library does with them happens here.
     */
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean scaleYEnabled = true;
    private boolean drawMarkers = true;
    private float downX;
    private float downY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        highlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Re-reads the range of the data; call after the data changed.
     */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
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

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    /**
     * Space the data takes on the x axis beyond its first and last x (half a bar for bars).
     */
    protected float getXPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected static float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the view stays blank here, whereas the library draws its no-data text.
        if (data == null) {
            return;
        }
        computeRange();
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (highlighted != null) {
            drawHighlight(canvas);
        }
        canvas.restore();
        drawLegend(canvas);
    }

    private void computeRange() {
        xMin = data.getXMin() - getXPadding();
        xMax = data.getXMax() + getXPadding();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Both y axes share the left axis's range, so the right axis's own minimum and maximum are
        // ignored. No extra top or bottom spacing is added either, which the library's YAxis does
        // by default.
        yMin = axisLeft.getMinimum(data.getYMin());
        yMax = axisLeft.getMaximum(data.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    private void computeContent() {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        if (showsLabels(axisLeft)) {
            left += yLabelWidth(axisLeft) + dp(4);
        }
        if (showsLabels(axisRight)) {
            right -= yLabelWidth(axisRight) + dp(4);
        }
        if (showsLabels(xAxis)) {
            float labelHeight = xAxis.getTextSize() + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += labelHeight;
            } else {
                bottom -= labelHeight;
            }
        }
        if (legend.isEnabled() && !legend.getEntries().isEmpty()) {
            bottom -= Math.max(legend.getTextSize(), dp(legend.getFormSize())) + dp(8);
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private boolean showsLabels(com.github.mikephil.charting.components.AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float yLabelWidth(YAxis axis) {
        textPaint.setTextSize(axis.getTextSize());
        return Math.max(textPaint.measureText(axis.getFormattedLabel(yMin)),
                textPaint.measureText(axis.getFormattedLabel(yMax)));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Labels are spaced evenly instead of being rounded to the library's nice intervals. For
        // example, yMin 0 and yMax 7 give 0, 1.4, 2.8, 4.2, 5.6 and 7, which the default formatter
        // shows as 0, 1, 3, 4, 6 and 7.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? content.left - dp(4) : content.right + dp(4);
                canvas.drawText(axis.getFormattedLabel(value), x, y + axis.getTextSize() / 3, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);
        textPaint.setTextSize(xAxis.getTextSize());
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelY = bottom ? content.bottom + xAxis.getTextSize() + dp(2) : content.top - dp(4);
        for (float value : xLabelPositions()) {
            float x = px(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                canvas.drawText(xAxis.getFormattedLabel(value), x, labelY, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private float[] xLabelPositions() {
        long step = xAxis.getValuesDivisibleBy();
        if (step <= 0) {
            float[] positions = new float[MAX_X_LABEL_COUNT - 1];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = Math.round(xMin + (xMax - xMin) * i / (positions.length - 1));
            }
            return positions;
        }
        float first = xAxis.getCustomFirst();
        while ((xMax - first) / step + 1 > MAX_X_LABEL_COUNT) {
            step *= 2;
        }
        int count = first > xMax ? 0 : (int) ((xMax - first) / step) + 1;
        float[] positions = new float[count];
        for (int i = 0; i < count; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        // Only the line is drawn; the library also draws the limit line's label text.
        for (LimitLine line : axis.getLimitLines()) {
            float y = py(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setPathEffect(null);
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || legend.getEntries().isEmpty()) {
            return;
        }
        float form = dp(legend.getFormSize());
        float baseline = getHeight() - getPaddingBottom() - dp(4);
        float x = content.left;
        textPaint.setTextSize(legend.getTextSize());
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (LegendEntry entry : legend.getEntries()) {
            paint.setColor(entry.formColor);
            canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            x += form + dp(4);
            if (entry.label != null) {
                canvas.drawText(entry.label, x, baseline, textPaint);
                x += textPaint.measureText(entry.label) + dp(12);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap selects here. A drag neither highlights nor pans, whereas the library
                // highlights while dragging by default.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    selectNearest(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Selects the entry nearest in x to a tap; tapping the selected entry again clears the
     * selection.
     */
    private void selectNearest(float touchX) {
        if (content.width() <= 0) {
            computeRange();
            computeContent();
        }
        float value = xMin + (touchX - content.left) / content.width() * (xMax - xMin);
        Entry nearest = null;
        int nearestSet = -1;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            Entry candidate = data.getDataSets().get(i).getEntryNearestX(value);
            if (candidate != null && (nearest == null
                    || Math.abs(candidate.getX() - value) < Math.abs(nearest.getX() - value))) {
                nearest = candidate;
                nearestSet = i;
            }
        }
        if (nearest == null || nearest == highlighted) {
            highlighted = null;
            highlight = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlighted = nearest;
        highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(nearest, highlight);
        }
    }
}
