/*
 * Holds a night light palette entry as a mode plus an integer parameter and turns it into a
 * displayable color: in rgb mode the parameter is the color itself, in temperature mode it is a
 * Kelvin value converted by TemperatureColor.
 */
package com.lansalor.devices.babycam;

import android.graphics.Color;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.utils.TemperatureColor;

public class ColorPaletteColor {

    private int parameter;
    private CameraInfo.NIGHTLIGHT_MODE mode;

    public ColorPaletteColor(int parameter, CameraInfo.NIGHTLIGHT_MODE mode) {
        this.parameter = parameter;
        this.mode = mode;
    }

    public int getParameter() {
        return parameter;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }

    public CameraInfo.NIGHTLIGHT_MODE getMode() {
        return mode;
    }

    public void setMode(CameraInfo.NIGHTLIGHT_MODE mode) {
        this.mode = mode;
    }

    public int getColor() {
        // Any other mode, including null, yields black; for example, temperature mode with
        // parameter 2700 returns kelvinToRGB(2700).
        return (mode == CameraInfo.NIGHTLIGHT_MODE.rgb) ? parameter : ((mode == CameraInfo.NIGHTLIGHT_MODE.temperature) ? TemperatureColor.kelvinToRGB(parameter) : Color.BLACK);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        else if (o instanceof ColorPaletteColor) {
            ColorPaletteColor c = (ColorPaletteColor)o;

            // A null mode on either side makes the result false, so such an entry does not even
            // equal itself.
            return (((mode != null) && (c.getMode() != null)) && (parameter == c.getParameter()) && (mode == c.getMode()));
        }
        else {
            // Object.equals compares identity, so any non-palette object yields false here.
            return super.equals(o);
        }
    }
}
