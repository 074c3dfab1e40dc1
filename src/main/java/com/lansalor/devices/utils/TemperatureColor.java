/*
 * Converts a colour temperature in kelvin into an Android RGB colour using a curve fit. It uses
 * log fits at or below 6600 K and power fits above that, and then clamps each channel to 0..255.
 */
package com.lansalor.devices.utils;

import android.graphics.Color;

public class TemperatureColor {
	public static int kelvinToRGB(int temperature) {
		// This is integer division before widening, so 6550 and 6500 both give 65.
		double kelvin = temperature / 100;

		double red;
		double green;
		double blue;
		double t;
	
		// At or below 66 (6600 K), red is fixed at 255. For example, 6500 K gives green
		// 99.47*ln(65)-161.12 ≈ 254 and blue 138.52*ln(55)-305.04 ≈ 250, so the result is rgb(255,
		// 254, 250).
		if (kelvin <= 66) {
			
			red = 255;
			green = kelvin;
			t =  green;
			green = 99.4708025861 * Math.log(t) - 161.1195681661;
			
			// At 1900 K or below, blue is 0. The blue formula uses ln(kelvin-10), which would be
			// negative or undefined for low values.
			if (kelvin <= 19) {
				blue = 0;
			}
			else {
				t =  kelvin - 10;
				blue = 138.5177312231 * Math.log(t) - 305.0447927307;
			}
		} 
		else { 
			// Above 6600 K, blue is fixed at 255. For example, 10000 K gives t = 40, red
			// 329.70*40^-0.1332 ≈ 201 and green 288.12*40^-0.0755 ≈ 218, so the result is rgb(201,
			// 218, 255).
			t =  kelvin - 60;
			red = 329.698727446 * Math.pow(t, -0.1332047592);
			
			t = kelvin - 60;
			green = 288.1221695283 * Math.pow(t, -0.0755148492);
			blue = 255;
		}
		return Color.rgb( toInt(red), toInt(green), toInt(blue));	
	}
	

    /**
     * Clamps a channel into 0..255 and truncates the fraction. For example, 255.7 gives 255, and a
     * -Infinity from ln(0) gives 0.
     */
    private static int toInt(double val) {
    	if (val < 0) 
    		return 0;
    	if (val > 255) 
    		return 255;
    	return (int)val;
    }
}
