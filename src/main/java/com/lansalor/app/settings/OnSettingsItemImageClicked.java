package com.lansalor.app.settings;

/**
 * Callback fired when a row's image is tapped.
 */
public interface OnSettingsItemImageClicked {
        void imageClicked(EntryItem item);
}
