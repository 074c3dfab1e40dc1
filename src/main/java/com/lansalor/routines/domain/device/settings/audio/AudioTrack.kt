/*
 * Holds one audio track's setting identifier, name, URL and sound category.
 */
package com.lansalor.routines.domain.device.settings.audio

import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting

data class AudioTrack(
    val id: TrackIdSetting.TrackId,
    val name: String,
    val url: String,
    val type: AudioTrackType
) {
    /**
     * The kind of sound the track plays.
     */
    enum class AudioTrackType {
        Melody,
        Alerts,
        Siren
    }
}
