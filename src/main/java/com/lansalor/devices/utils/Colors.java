/*
 * Replaces a packed colour's alpha, keeping its red, green and blue.
 */
package com.lansalor.devices.utils;

import android.graphics.Color;

public class Colors {

    public static int argb(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

}
