/*
 * Pushes the light action values into a ModeWizardLightView in one refresh pass. Subclasses supply
 * every value through the abstract getters, and the presenter in this package reads them from a
 * rule and from device capabilities. The view receives the duration range and value first, then
 * brightness, then the color mode and flash.
 */
package com.lansalor.app.modes.light;

import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.mvp.Binder;

/**
 * Binds the Model to the View
 */
public abstract class ModeWizardLightBinder extends Binder<ModeWizardLightView> {

    @Override
    public void refresh() {
        getView().setDurationRange(getMinDuration(), getMaxDuration(), getStepDuration());
        getView().setDuration(getDuration());

        // Brightness range and value are only requested when brightness is visible, so those
        // getters are never called for a light without brightness support.
        if (isBrightnessVisible()) {
            getView().setBrightnessVisible(true);
            getView().setBrightnessRange(getMinBrightness(), getMaxBrightness());
            getView().setBrightness(getBrightness());
        } else {
            getView().setBrightnessVisible(false);
        }

        getView().setColorMode(getColorMode());
        getView().setFlash(getFlash());
    }

    protected abstract int getMinDuration();
    protected abstract int getMaxDuration();
    protected abstract int getStepDuration();
    protected abstract int getDuration();

    protected abstract boolean isBrightnessVisible();
    protected abstract int getMinBrightness();
    protected abstract int getMaxBrightness();
    protected abstract int getBrightness();

    protected abstract LightInfo.ColorMode getColorMode();
    protected abstract LightInfo.Flash getFlash();
}
