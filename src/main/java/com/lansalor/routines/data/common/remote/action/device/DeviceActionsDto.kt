/*
 * Declares the read-only shape of device action DTOs: one nullable map per action, keyed by
 * String, with each action's settings DTO as the value.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.routines.data.device.settings.remote.action.BaseActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto

interface DeviceActionsDto {
    /**
     * sirenOff and lightOff use BaseActionSettingsDto, while the other five actions each take
     * their own settings DTO type.
     */
    val recordVideo: Map<String, RecordVideoActionSettingsDto>?
    val recordSnapshot: Map<String, SnapshotActionSettingsDto>?
    val sirenOn: Map<String, SirenActionSettingsDto>?
    val sirenOff: Map<String, BaseActionSettingsDto>?
    val lightOn: Map<String, LightActionSettingsDto>?
    val lightOff: Map<String, BaseActionSettingsDto>?
    val playTrack: Map<String, PlayTrackActionSettingsDto>?
}
