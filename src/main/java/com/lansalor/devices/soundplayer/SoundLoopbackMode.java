/*
 * Enumerates the three looping modes available for sound playback.
 */
package com.lansalor.devices.soundplayer;

public enum SoundLoopbackMode
{
    continuous,
    singlePlay,
    singleTrack
}
