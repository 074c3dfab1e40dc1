package com.lansalor.app.settings;

/**
 * Keys of the settings a screen has changed but not yet sent (see CachedSettings).
 */
public enum CACHED_SETTING {
    bestLocalLiveStreaming,
    bootChime,
    brightness,
    color,
    fov,
    hdr,
    invert,
    mic,
    micVolume,
    name,
    networkMode,
    nightVision,
    night_vision,
    reduceWindNoise,
    smartTracking,
    speaker,
    spotlight,
    volume,
    zoom
}
