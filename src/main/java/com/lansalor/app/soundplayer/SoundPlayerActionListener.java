/*
 * Callbacks for sound player controls, each reporting one user action such as play, skip, volume,
 * repeat, shuffle or timer. The progress callback also receives a Runnable named requestProgress.
 */
package com.lansalor.app.soundplayer;

public interface SoundPlayerActionListener {
    void onSoundPlayerPlayClicked(boolean isPlaying);

    void onSoundPlayerMinimized();

    void onSoundPlayerMaximized();

    void onSoundPlayerPreviousClicked();

    void onSoundPlayerNextClicked();

    void onSoundPlayerPlaylistClicked();

    void onSoundPlayerVolumeChanged(int value);

    void onSoundPlayerProgressChanged(int value, Runnable requestProgress);

    void onSoundPlayerRepeatClicked(boolean isRepeating);

    void onSoundPlayerShuffleClicked(boolean isShuffling);

    void onSoundPlayerTimerClicked();
}
