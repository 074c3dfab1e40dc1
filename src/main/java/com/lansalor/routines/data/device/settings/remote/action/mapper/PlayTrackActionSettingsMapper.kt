/*
 * Converts a play-track action's remote settings DTO into a list of domain action settings and
 * back. map wraps each non-null DTO field in its matching setting, and mapInverse picks each
 * setting type out of the list to rebuild the DTO, so a value missing on one side is null or
 * absent on the other.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting

internal class PlayTrackActionSettingsMapper : BaseTwoWayMapper<PlayTrackActionSettingsDto, List<ActionSetting<*>>> {

    /**
     * Null fields add nothing, so an all-null DTO yields an empty list; the others come out in the
     * order enabled, track id, volume, duration.
     */
    override fun map(entity: PlayTrackActionSettingsDto): List<ActionSetting<*>> = buildList {
        entity.enabled?.let { add(IsActionEnabledSetting(it)) }
        entity.trackId?.let { add(TrackIdSetting(TrackIdSetting.TrackId(it))) }
        entity.volume?.let { add(VolumeSetting(it)) }
        entity.playbackDuration?.let { add(DurationSetting(it)) }
    }

    override fun mapInverse(entity: List<ActionSetting<*>>): PlayTrackActionSettingsDto {
        // For each setting type, only the first match in the list counts and later duplicates are
        // ignored; a missing type leaves that DTO field null.
        val isEnabledSetting = entity
            .asSequence()
            .filterIsInstance<IsActionEnabledSetting>()
            .firstOrNull()
            ?.value
        val trackIdSetting = entity
            .asSequence()
            .filterIsInstance<TrackIdSetting>()
            .firstOrNull()
            ?.value
        val volumeSetting = entity
            .asSequence()
            .filterIsInstance<VolumeSetting>()
            .firstOrNull()
            ?.value
        val durationSetting = entity
            .asSequence()
            .filterIsInstance<DurationSetting>()
            .firstOrNull()
            ?.value
        // The track id is unwrapped from its TrackId holder back to the raw value.
        return PlayTrackActionSettingsDto(trackIdSetting?.value, volumeSetting, durationSetting, isEnabledSetting)
    }
}
