/*
 * Converts a MelodyInfo into the routines AudioTrack, turning a null title or url into an empty
 * string and delegating the type to AudioTrackTypeMapper, which throws for unsupported types.
 */
package com.lansalor.app.routines.audio

import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack

internal class AudioTrackSettingsMapper(private val audioTrackTypeMapper: AudioTrackTypeMapper) {

    fun map(input: MelodyInfo): AudioTrack {
        return AudioTrack(
            id = TrackIdSetting.TrackId(input.trackID),
            name = input.title.orEmpty(),
            url = input.url.orEmpty(),
            type = audioTrackTypeMapper.map(input.type)
        )
    }
}
