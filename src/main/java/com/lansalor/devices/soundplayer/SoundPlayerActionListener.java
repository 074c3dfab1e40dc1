/*
 * Receives user actions from a sound player control: next and previous, seeking, the repeat, play
 * and shuffle toggles, volume, timer and playlist taps, and minimizing or maximizing the player.
 */
package com.lansalor.devices.soundplayer;

public interface SoundPlayerActionListener
{
    void onSoundPlayerNextClicked();
    void onSoundPlayerPreviousClicked();
    void onSoundPlayerProgressChanged(int progressSec, Runnable callback);
    void onSoundPlayerRepeatClicked(boolean repeat);
    void onSoundPlayerPlayClicked(boolean play);
    void onSoundPlayerShuffleClicked(boolean shuffle);
    void onSoundPlayerVolumeChanged(int volume);
    void onSoundPlayerTimerClicked();
    void onSoundPlayerPlaylistClicked();
    void onSoundPlayerMinimized();
    void onSoundPlayerMaximized();
}
