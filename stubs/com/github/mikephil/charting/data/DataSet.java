// Stand-in for MPAndroidChart: the entries of one data set and how they are coloured.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected final List<T> entries;
    protected final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private int highLightColor = Color.rgb(255, 187, 115);

    protected DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void addEntry(T entry) {
        entries.add(entry);
    }

    public void clear() {
        entries.clear();
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /**
     * Colours repeat when there are fewer colours than entries.
     */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * The entry whose x is nearest to the given x, or null when the set is empty.
     */
    public T getEntryNearestX(float x) {
        T nearest = null;
        for (T entry : entries) {
            if (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = entry;
            }
        }
        return nearest;
    }
}
