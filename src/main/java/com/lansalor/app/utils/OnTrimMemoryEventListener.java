/*
 * Callback with one method, called for the trim-memory event raised when the UI is hidden.
 */
package com.lansalor.app.utils;

public interface OnTrimMemoryEventListener {
    void onTrimMemoryUIHidden();
}
