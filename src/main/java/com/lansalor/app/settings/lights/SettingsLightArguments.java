/*
 * Resolves the light for a settings screen: parse looks up the id under "com.lansalor.app.LIGHT",
 * using an empty id when absent, and reports whether a light was found.
 */
package com.lansalor.app.settings.lights;

import android.os.Bundle;

import com.lansalor.app.settings.base.Arguments;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.lights.LightInfo;

public class SettingsLightArguments implements Arguments {
    private LightInfo light;

    @Override
    public boolean parse(Bundle bundle) {
        light = DeviceUtils.getInstance().getLight(bundle.getString("com.lansalor.app.LIGHT", ""));
        return light != null;
    }

    public LightInfo getLight() {
        return light;
    }
}
