package com.lansalor.app.soundplayer;

/**
 * Describes current Sound Playback status
 */
public enum SoundPlaybackStatus {
    playing,
    paused,
    stopped
}
