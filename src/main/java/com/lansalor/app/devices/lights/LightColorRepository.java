/*
 * Keeps up to six recent light colors as ARGB ints, newest first, in one shared instance. The list
 * loads lazily from preferences as comma-separated eight-digit hex values and is padded with
 * default colors. getColors and saveColor load it first; setColors replaces it outright, and each
 * change writes the list back.
 */
package com.lansalor.app.devices.lights;

import android.graphics.Color;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Repository with recent colors for lights
 */

public class LightColorRepository {

    private static final String TAG = LightColorRepository.class.getSimpleName();
    /**
     * Defaults in the order used for padding.
     */
    private static final Integer[] COLORS = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.RED,
            Color.MAGENTA,
            Color.YELLOW
    };
    private static final int MAX_RECENT_COLORS = 6;
    private static LightColorRepository instance;
    /**
     * Empty means not loaded yet, which is what initColors checks.
     */
    private LinkedList<Integer> colors = new LinkedList<>();

    public static LightColorRepository getInstance() {
        if (instance == null) {
            instance = new LightColorRepository();
        }
        return instance;
    }

    private void initColors() {
        if (colors.isEmpty()) {
            List<Integer> savedColors = getSavedColors();
            if (savedColors.isEmpty()) {
                initDefaultColors();
            } else {
                colors.addAll(savedColors);
                // Example: two saved colors get BLUE, CYAN, GREEN and RED appended to make six.
                // This padding is stored only on the next save.
                if (colors.size() < MAX_RECENT_COLORS) {
                    fillWithDefaultColors(colors);
                }
            }
        }
    }

    private void initDefaultColors() {
        colors = new LinkedList<>();
        fillWithDefaultColors(colors);
        // Defaults are saved so the next load finds stored colors.
        setColors(colors);
    }

    private void fillWithDefaultColors(List<Integer> inputList) {
        // Stops at six entries or when the defaults run out.
        for (int i = 0; inputList.size() < MAX_RECENT_COLORS && i < COLORS.length; i++) {
            inputList.add(COLORS[i]);
        }
    }

    public List<Integer> getColors() {
        initColors();
        // Returns the live list, so caller changes alter the repository's state.
        return colors;
    }

    /**
     * Sets the new colors list and truncates it if it's longer than MAX_RECENT_COLORS
     *
     * @param colors array of colors
     */
    public void setColors(List<Integer> colors){
        // Example: eight colors passed in keep only the first six.
        this.colors = new LinkedList<>();

        Iterator<Integer> it = colors.iterator();
        while (this.colors.size() < MAX_RECENT_COLORS && it.hasNext()) {
            this.colors.add(it.next());
        }

        saveColors(this.colors);
    }

    public void saveColor(int color) {
        initColors();
        // Duplicates are not removed. With six stored, adding makes seven and the oldest is
        // dropped.
        colors.addFirst(color);
        if (colors.size() > MAX_RECENT_COLORS) {
            colors.removeLast();
        }
        saveColors(colors);
    }

    private List<Integer> getSavedColors() {
        String colors = PreferencesManagerProvider.getPreferencesManager().getRecentColorList();
        if (colors == null) {
            ArloLog.d(TAG, "No saved recent colors found", true);
            return new ArrayList<>();
        }
        // Parsed as long and then narrowed, because an alpha of FF is beyond int's range.
        // "FF0000FF" becomes 0xFF0000FF. A malformed entry throws NumberFormatException.
        return Stream.of(colors.split(","))
                .map(s -> (int) Long.parseLong(s, 16))
                .limit(MAX_RECENT_COLORS)
                .toList();
    }

    private void saveColors(List<Integer> colors) {
        // A null or empty list writes nothing, leaving the stored value unchanged.
        if (colors != null && !colors.isEmpty()) {
            String colorListString = TextUtils.join(",", Stream.of(colors)
                    .map(it -> String.format("%08X", it))
                    .toList());

            PreferencesManagerProvider.getPreferencesManager().setRecentColorList(colorListString);
        }
    }
}
