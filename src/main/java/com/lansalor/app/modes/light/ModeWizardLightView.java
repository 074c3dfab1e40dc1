/*
 * Defines the contract between the light action presenter and its screen. Setters push ranges and
 * values, the getters return the user's current choices, and three listener interfaces carry user
 * changes back to whoever registers them.
 */
package com.lansalor.app.modes.light;

import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.devices.lights.LightInfo;

/**
 * Defines the interface of the View
 */
public interface ModeWizardLightView extends SettingsListView {

    void setOnDurationChangeListener(OnDurationChangeListener onDurationChangeListener);
    void setOnBrightnessChangeListener(OnBrightnessChangeListener onBrightnessChangeListener);
    void setOnOptionClickListener(OnOptionClickListener onOptionClickListener);

    void setDurationRange(int min, int max, int step);
    void setDuration(int value);
    int getDuration();

    void setBrightnessVisible(boolean visible);
    void setBrightnessRange(int min, int max);
    void setBrightness(int value);
    int getBrightness();

    void setColorMode(LightInfo.ColorMode colorMode);
    void setFlash(LightInfo.Flash flash);

    /**
     * In the fragment, this receives the seek bar's current value on each change the user makes.
     */
    interface OnDurationChangeListener {
        void onDurationChange(int duration);
    }

    interface OnBrightnessChangeListener {
        void onBrightnessChange(int brightness);
    }

    /**
     * No value is passed with these callbacks; the receiver decides what to open for color or
     * flash.
     */
    interface OnOptionClickListener {
        void onColorOptionClicked();
        void onFlashOptionClicked();
    }
}
