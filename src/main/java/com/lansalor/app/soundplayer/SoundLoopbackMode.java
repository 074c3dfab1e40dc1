/*
 * Names the three loopback modes for sound playback, with no other data.
 */
package com.lansalor.app.soundplayer;

public enum SoundLoopbackMode {
    continuous,
    singlePlay,
    singleTrack
}
