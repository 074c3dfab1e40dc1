// Stand-in for MPAndroidChart: the chart's view port. It keeps the zoom limit; the stand-in chart
// does not zoom.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float maxScaleX = Float.MAX_VALUE;

    public void setMaximumScaleX(float maxScaleX) {
        this.maxScaleX = maxScaleX;
    }
}
