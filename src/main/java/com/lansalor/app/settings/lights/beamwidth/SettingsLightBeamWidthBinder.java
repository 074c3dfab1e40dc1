/*
 * Each refresh pushes the options, then the current beam width, into the view; because
 * setBeamWidth comes last, the final rebuild sees both values.
 */
package com.lansalor.app.settings.lights.beamwidth;

import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.mvp.Binder;

import java.util.List;

public abstract class SettingsLightBeamWidthBinder extends Binder<SettingsLightBeamWidthView> {
    @Override
    public void refresh() {
        getView().setOptions(getOptions());
        getView().setBeamWidth(getBeamWidth());
    }

    protected abstract List<LightInfo.Pattern> getOptions();

    protected abstract LightInfo.Pattern getBeamWidth();
}
