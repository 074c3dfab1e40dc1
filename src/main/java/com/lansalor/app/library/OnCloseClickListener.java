/*
 * Callback interface with one no-argument method for a close click.
 */
package com.lansalor.app.library;

public interface OnCloseClickListener {
    void onCloseClicked();
}
