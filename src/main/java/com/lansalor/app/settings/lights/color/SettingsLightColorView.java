/*
 * Declares the view contract for a light's color settings screen. A presenter pushes the pattern,
 * color mode, edit-when-unselected flag and single color into it. It registers two callbacks that
 * report either a change of color mode or an edit click on a mode.
 */
package com.lansalor.app.settings.lights.color;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.lights.LightInfo;

public interface SettingsLightColorView extends SettingsView {
    void setPattern(LightInfo.Pattern pattern);
    void setColorMode(LightInfo.ColorMode colorMode);
    void setEditableWhenUnselected(boolean editableWhenUnselected);
    void setSingleColor(int color);

    public interface OnColorModeChangeListener {
        void onColorModeChanged(LightInfo.ColorMode colorMode);
    }

    public interface OnColorModeEditClickListener {
        void onColorModeEditClick(LightInfo.ColorMode colorMode);
    }

    void setOnColorModeChangeListener(OnColorModeChangeListener onColorModeChangeListener);
    void setOnColorModeEditClickListener(OnColorModeEditClickListener listener);
}
