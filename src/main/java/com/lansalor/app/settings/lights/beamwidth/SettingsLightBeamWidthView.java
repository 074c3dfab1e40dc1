/*
 * Contract between the beam-width screen and its presenter: the presenter supplies the options and
 * the nullable current pattern, and the view reports the user's choices through the registered
 * listener.
 */
package com.lansalor.app.settings.lights.beamwidth;

import androidx.annotation.Nullable;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.lights.LightInfo;

import java.util.List;

public interface SettingsLightBeamWidthView extends SettingsView {
    void setOnBeamWidthChangeListener(OnBeamWidthChangeListener listener);

    void setOptions(List<LightInfo.Pattern> options);

    void setBeamWidth(@Nullable LightInfo.Pattern beamWidth);

    interface OnBeamWidthChangeListener {
        void onBeamWidthChanged(LightInfo.Pattern beamWidth);
    }

}
