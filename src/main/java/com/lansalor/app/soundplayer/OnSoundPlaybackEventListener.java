/*
 * Callback for sound playback, reporting progress against total duration, and completion.
 */
package com.lansalor.app.soundplayer;

public interface OnSoundPlaybackEventListener {

    void onSoundProgressChanged(int progress, int duration);
    void onSoundCompleted();
}
