package com.lansalor.app.utils;

import android.graphics.Color;

public class TemperatureColor {

    /**
     * Approximate the color of a black body at the given temperature.
     *
     * @param temperature what the temperature is in Kelvin
     * @return an int representing the Red, Green, and Blue channels of the color
     */
    public static int kelvinToRGB(int temperature) {
        double red, green, blue;

        // All calculations require temperature / 100, so only do the conversion once
        temperature /= 100;

        // Calculate each color in turn

        // First: red
        if (temperature <= 66) {
            red = 255;
        } else {
            // Note: the R-squared value for this approximation is .988
            red = temperature - 60;
            red = 329.698727446 * Math.pow((double) red, -0.1332047592);
        }

        // Second: green
        if (temperature <= 66) {
            // Note: the R-squared value for this approximation is .996
            green = temperature;
            green = 99.4708025861 * Math.log(green) - 161.1195681661;
        } else {
            // Note: the R-squared value for this approximation is .987
            green = temperature - 60;
            green = 288.1221695283 * (double) Math.pow((double) green, -0.0755148492);
        }

        // Third: blue
        if (temperature > 66) {
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            // Note: the R-squared value for this approximation is .998
            blue = temperature - 10;
            blue = 138.5177312231 * Math.log(blue) - 305.0447927307;
        }

        return Color.rgb(toInt(red), toInt(green), toInt(blue));
    }

    /**
     * Clamps to 0..255 and truncates fractions, as required by Color.rgb.
     */
    private static int toInt(double value) {
        if (value < 0) return 0;
        if (value > 255) return 255;

        return (int) value;
    }
}
