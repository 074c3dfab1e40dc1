/*
 * Button state for a swipe row: hidden, or shown on the right.
 */
package com.lansalor.app.settings.faces.swipecontroller;

enum ButtonsState {
    GONE,
    RIGHT_VISIBLE
}
