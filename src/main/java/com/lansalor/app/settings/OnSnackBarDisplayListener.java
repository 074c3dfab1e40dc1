package com.lansalor.app.settings;

import android.app.Activity;

/**
 * Shows a short message at the bottom of the given activity for the given time in milliseconds.
 */
public interface OnSnackBarDisplayListener {

    void onSnackBarDisplay(String text, long duration, Activity activity);
}
