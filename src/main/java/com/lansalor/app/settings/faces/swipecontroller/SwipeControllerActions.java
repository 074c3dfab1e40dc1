/*
 * Base for swipe click handlers; onClicked does nothing unless overridden.
 */
package com.lansalor.app.settings.faces.swipecontroller;

public abstract class SwipeControllerActions {

    public void onClicked(int position) {
    }
}
