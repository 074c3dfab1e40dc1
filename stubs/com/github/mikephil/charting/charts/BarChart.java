// Stand-in for MPAndroidChart: a bar chart; each entry is drawn as a bar from the axis base to its
// value, coloured by the data set's colours in turn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getXPadding() {
        return data.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                drawBar(canvas, entries.get(i));
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        BarDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        // The alpha is fixed at 120 here, whereas the library takes the data set's highlight
        // alpha, which defaults to 120.
        paint.setAlpha(120);
        drawBar(canvas, highlighted);
    }

    private void drawBar(Canvas canvas, Entry entry) {
        float half = data.getBarWidth() / 2;
        float base = Math.max(yMin, Math.min(0f, yMax));
        float top = py(Math.max(entry.getY(), base));
        float bottom = py(Math.min(entry.getY(), base));
        canvas.drawRect(px(entry.getX() - half), top, px(entry.getX() + half), bottom, paint);
    }
}
