/*
 * Holds the set of selected category names. A sound passes when nothing is selected or when its
 * category is among the selected names.
 */
package com.lansalor.app.soundplayer;

import com.lansalor.devices.soundplayer.CloudSound;

import java.util.HashSet;

/**
 * Maintains the set of selected filter options.
 */
public class SoundPlayerCloudLibraryFilter {
    private HashSet<String> mCategories = new HashSet<>();

    public void addFilterOption(String category) {
        mCategories.add(category);
    }

    public void removeFilterOption(String category) {
        mCategories.remove(category);
    }

    public boolean hasFilterOption(String category) {
        return mCategories.contains(category);
    }

    /**
     * An empty set means no filtering, so every sound passes.
     */
    public boolean check(CloudSound sound) {
        return mCategories.isEmpty() || mCategories.contains(sound.getCategory());
    }

    public void reset() {
        mCategories.clear();
    }
}
