/*
 * Turns an audio track into a track-ID setting that keeps only the track's identifier, dropping
 * its name, URL and type.
 */
package com.lansalor.routines.domain.device.settings.audio

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting

class TrackIdSettingAudioTrackMapper : BaseMapper<AudioTrack, TrackIdSetting> {

    override fun map(entity: AudioTrack): TrackIdSetting = TrackIdSetting(entity.id)
}
