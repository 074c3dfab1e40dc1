/*
 * Callback that receives the ColorPaletteColor chosen in a palette.
 */
package com.lansalor.devices.babycam;

public interface OnColorPaletteColorClickListener {
    void onColorPaletteColorClick(ColorPaletteColor color);
}
