/*
 * On refresh, pushes three multicolor slots and one cycle value into a
 * SettingsLightMultiColorView. It reads them through two abstract getters that a subclass ties to
 * its data.
 */
package com.lansalor.app.settings.lights.multicolor;

import com.lansalor.ui.mvp.Binder;

public abstract class SettingsLightMultiColorBinder extends Binder<SettingsLightMultiColorView>{

    @Override
    public void refresh() {
        // Slots are 1-based, 1 to 3, matching the numbering of setMultiColor in the view.
        for (int i = 1; i <= 3; i++) {
            getView().setMultiColor(i, getMultiColor(i));
        }
        getView().setCycle(getCycle());
    }

    protected abstract int getMultiColor(int position);
    protected abstract int getCycle();
}
