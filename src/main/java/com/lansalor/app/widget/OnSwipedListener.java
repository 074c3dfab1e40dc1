/*
 * Single no-argument callback, invoked through onSwiped for a swipe.
 */
package com.lansalor.app.widget;

public interface OnSwipedListener {
    void onSwiped();
}
