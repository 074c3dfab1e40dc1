/*
 * Callback that receives a measured width together with the caller-chosen tag naming its source.
 */
package com.lansalor.app.utils;

public interface OnMeasuredListener
{
    void onMeasured(int tag, int value);
}
