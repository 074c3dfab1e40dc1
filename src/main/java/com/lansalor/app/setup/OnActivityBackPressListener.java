/*
 * Callback through which a screen receives the hosting activity's back press.
 */
package com.lansalor.app.setup;

public interface OnActivityBackPressListener {

    void onActivityBackPressed();

}
