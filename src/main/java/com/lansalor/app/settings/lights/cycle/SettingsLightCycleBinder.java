/*
 * Reads the cycle options and the current cycle from subclass hooks and pushes both into the view
 * on each refresh, options first.
 */
package com.lansalor.app.settings.lights.cycle;

import com.lansalor.ui.mvp.Binder;

import java.util.List;

public abstract class SettingsLightCycleBinder extends Binder<SettingsLightCycleView> {

    protected abstract List<Integer> getOptions();
    protected abstract int getCycle();

    @Override
    public void refresh() {
        getView().setOptions(getOptions());
        getView().setCycle(getCycle());
    }
}
