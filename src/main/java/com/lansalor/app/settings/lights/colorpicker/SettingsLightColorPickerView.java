/*
 * Declares what a color picker screen shows, its current color and palette, plus a callback for
 * reporting a newly chosen color.
 */
package com.lansalor.app.settings.lights.colorpicker;

import com.lansalor.app.settings.base.view.SettingsView;

import java.util.List;

public interface SettingsLightColorPickerView extends SettingsView {
    void setColor(int color);
    void setPaletteColors(List<Integer> colors);
    void setOnColorChangeListener(OnColorChangeListener listener);

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }
}
