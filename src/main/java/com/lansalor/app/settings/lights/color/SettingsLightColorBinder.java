/*
 * Pushes a light's color mode, pattern and single color, supplied by subclass hooks, into the
 * bound color view each time refresh runs.
 */
package com.lansalor.app.settings.lights.color;

import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.mvp.Binder;

public abstract class SettingsLightColorBinder extends Binder<SettingsLightColorView> {
    protected abstract LightInfo.ColorMode getColorMode();
    protected abstract LightInfo.Pattern getPattern();
    protected abstract int getSingleColor();

    @Override
    public void refresh() {
        getView().setColorMode(getColorMode());

        getView().setPattern(getPattern());

        getView().setSingleColor(getSingleColor());
    }
}
