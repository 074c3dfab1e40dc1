/*
 * Callbacks from a ColorPickerCircle for touch start, each value change and touch end.
 */
package com.lansalor.devices.babycam;

public interface OnColorPickerCircleActionListener {
    void onColorPickerValueChanged(ColorPickerCircle view, int newValue);
    void onStartTouch(ColorPickerCircle view);
    void onStopTouch(ColorPickerCircle view);
}
