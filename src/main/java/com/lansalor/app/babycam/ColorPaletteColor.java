/*
 * A night-light palette entry that pairs one int parameter with a night-light mode and turns them
 * into a displayable color.
 */
package com.lansalor.app.babycam;

import android.graphics.Color;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.utils.TemperatureColor;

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

    /**
     * In rgb mode the parameter is already the color, in temperature mode it is a Kelvin value
     * converted by TemperatureColor.kelvinToRGB, and any other mode, null included, gives black.
     */
    public int getColor() {
        return mode == CameraInfo.NIGHTLIGHT_MODE.rgb ? parameter
                : mode == CameraInfo.NIGHTLIGHT_MODE.temperature ? TemperatureColor.kelvinToRGB(parameter) : Color.BLACK;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            result = false;
        } else if (obj instanceof ColorPaletteColor) {
            ColorPaletteColor other = (ColorPaletteColor) obj;
            // A match needs both modes non-null and identical, with equal parameters.
            if (mode != null && other.getMode() != null
                    && parameter == other.getParameter() && mode == other.getMode()) {
                result = true;
            }
        } else {
            result = super.equals(obj);
        }

        return result;
    }
}
