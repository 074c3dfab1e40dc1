// Stand-in for MPAndroidChart: a line chart; each data set is drawn as a straight or smoothed line,
// optionally filled below and with a circle on each point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            buildPath(set, entries);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // The area is filled down to the bottom of the plot, whereas for a set with values
                // on both sides of zero the library fills to zero instead.
                fill.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
                fill.lineTo(px(entries.get(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            if (set.getLineWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor(0));
                paint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(path, paint);
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry entry : entries) {
                    float x = px(entry.getX());
                    float y = py(entry.getY());
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                    paint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                }
            }
        }
    }

    private void buildPath(LineDataSet set, List<Entry> entries) {
        path.reset();
        float previousX = px(entries.get(0).getX());
        float previousY = py(entries.get(0).getY());
        path.moveTo(previousX, previousY);
        for (int i = 1; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY());
            // Control points sit at the horizontal midpoint, at the height of each end, which is
            // the library's horizontal-bezier shape. The library's cubic mode instead bends the
            // curve by an intensity through neighbouring points.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float middleX = (previousX + x) / 2;
                path.cubicTo(middleX, previousY, middleX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            previousX = x;
            previousY = y;
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = px(highlighted.getX());
        float y = py(highlighted.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }
}
