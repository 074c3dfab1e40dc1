/*
 * Contract for the flash mode screen: the presenter supplies the supported modes and the current
 * one, and the screen reports a picked mode through OnFlashChangeListener.
 */
package com.lansalor.app.settings.lights.flash;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.lights.LightInfo;

import java.util.List;

public interface SettingsLightFlashView extends SettingsView {

    void setOptions(List<LightInfo.Flash> options);

    void setFlash(LightInfo.Flash flash);

    void setOnFlashChangeListener(OnFlashChangeListener onFlashChangeListener);

    interface OnFlashChangeListener {

        void onFlashChanged(LightInfo.Flash flash);
    }
}
