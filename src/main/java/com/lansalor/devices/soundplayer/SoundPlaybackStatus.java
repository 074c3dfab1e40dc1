/*
 * Enumerates the three states that sound playback can be in.
 */
package com.lansalor.devices.soundplayer;

public enum SoundPlaybackStatus
{
    playing,
    paused,
    stopped
}
