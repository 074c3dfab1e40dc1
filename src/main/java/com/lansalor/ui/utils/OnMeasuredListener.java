/*
 * Callback reporting a measured width and height.
 */
package com.lansalor.ui.utils;

public interface OnMeasuredListener {
    void onMeasured(int width, int height);
}
