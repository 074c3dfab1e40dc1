/*
 * Translates melody types to routines audio track types one to one.
 */
package com.lansalor.app.routines.audio

import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.routines.domain.device.settings.audio.AudioTrack

internal class AudioTrackTypeMapper : BaseMapper<MelodyInfo.Type, AudioTrack.AudioTrackType> {

    override fun map(entity: MelodyInfo.Type): AudioTrack.AudioTrackType {
        // Only melody, alerts and siren map; any other value throws IllegalStateException through
        // error, so callers must filter tracks before mapping.
        return when (entity) {
            MelodyInfo.Type.melody -> AudioTrack.AudioTrackType.Melody
            MelodyInfo.Type.alerts -> AudioTrack.AudioTrackType.Alerts
            MelodyInfo.Type.siren -> AudioTrack.AudioTrackType.Siren
            else -> error("Unsupported sound track type")
        }
    }

}
