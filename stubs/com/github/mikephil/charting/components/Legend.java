// Stand-in for MPAndroidChart: the legend drawn under a chart (custom entries only).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    private final List<LegendEntry> entries = new ArrayList<>();
    private float formSize = 8f;

    public void setCustom(List<LegendEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    /**
     * Size of each swatch, in dp.
     */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
