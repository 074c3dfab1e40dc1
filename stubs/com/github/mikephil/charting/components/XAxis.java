// Stand-in for MPAndroidChart: the horizontal axis. Labels sit at x = customFirst + k * n, where n
// is the set divisor (entries per label step); without a divisor they are spread evenly.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private long valuesDivisibleBy;
    private int customFirst;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setValuesDivisibleBy(long divisor) {
        valuesDivisibleBy = divisor;
    }

    public long getValuesDivisibleBy() {
        return valuesDivisibleBy;
    }

    public void setCustomFirst(int first) {
        customFirst = first;
    }

    public int getCustomFirst() {
        return customFirst;
    }
}
