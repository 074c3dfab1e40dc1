/*
 * Callback that receives the new selection rectangle when the selection area changes.
 */
package com.lansalor.app.utils;

import android.graphics.Rect;

public interface OnSelectionAreaChangedListener {
    void onSelectionAreaChanged(Rect selection);
}
