/*
 * On each refresh, asks the subclass for the supported flash modes and the current one and hands
 * both to the view, options first.
 */
package com.lansalor.app.settings.lights.flash;

import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.mvp.Binder;

import java.util.List;

public abstract class SettingsLightFlashBinder extends Binder<SettingsLightFlashView> {

    protected abstract List<LightInfo.Flash> getOptions();
    protected abstract LightInfo.Flash getFlash();

    @Override
    public void refresh() {
        getView().setOptions(getOptions());
        getView().setFlash(getFlash());
    }

}
