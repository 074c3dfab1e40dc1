// Stand-in for MPAndroidChart: one swatch and label of a legend.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;
}
