/*
 * Turns light enums (color mode, flash, pattern) into localized labels from string resources, and
 * formats a color int as RGB hex. Each label method returns null for null input or a value with no
 * matching case.
 */
package com.lansalor.app.devices.lights;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.lights.LightInfo;

public class LightTextUtils {
    public static String getColorModeString(Context context, LightInfo.ColorMode colorMode) {
        if (colorMode == null) {
            return null;
        }
        switch (colorMode) {
            case white:
                // White reuses the default-settings label.
                return context.getString(R.string.lights_default_settings_white);
            case single:
                return context.getString(R.string.lights_settings_color_single);
            case multi:
                return context.getString(R.string.lights_settings_color_multi);
            default:
                return null;
        }
    }

    public static String getFlashString(Context context, LightInfo.Flash flash) {
        if (flash == null) {
            return null;
        }
        switch (flash) {
            case off:
                // Off reuses the default-settings string.
                return context.getString(R.string.lights_default_settings_off);
            case fast:
                return context.getString(R.string.lights_controls_flash_fast);
            case slow:
                return context.getString(R.string.lights_controls_flash_slow);
            default:
                return null;
        }
    }

    public static String getPatternString(Context context, LightInfo.Pattern pattern) {
        if (pattern == null) {
            return null;
        }
        switch (pattern) {
            case spot:
                return context.getString(R.string.lights_pattern_spot);
            case flood:
                return context.getString(R.string.lights_pattern_flood);
            default:
                return null;
        }
    }

    /**
     * Masks off the alpha byte and pads to six digits. 0xFF0000FF gives "0x0000FF" and 0x80FF8800
     * gives "0xFF8800".
     */
    public static String formatColor(int color) {
        return String.format("0x%06X", (0xFFFFFF & color));
    }
}
