/*
 * Holds the track id, volume and playback duration, all nullable, and forwards enabled to the base
 * class.
 */
package com.lansalor.routines.data.device.settings.remote.action

class PlayTrackActionSettingsDto(
    val trackId: String?,
    val volume: Int?,
    val playbackDuration: Int?,
    enabled: Boolean?
) : BaseActionSettingsDto(enabled)
