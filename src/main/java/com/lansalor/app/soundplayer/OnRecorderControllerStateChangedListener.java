/*
 * Callback that is handed a new SoundRecorderController state when notified of a change.
 */
package com.lansalor.app.soundplayer;

public interface OnRecorderControllerStateChangedListener {
    void onRecorderControllerStateChanged(SoundRecorderController.STATE state);
}
