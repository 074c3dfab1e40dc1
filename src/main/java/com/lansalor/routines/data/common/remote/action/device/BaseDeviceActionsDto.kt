/*
 * Holds the seven nullable, String-keyed device action maps as constructor values that satisfy
 * DeviceActionsDto. It has no logic, so each map, including null, is exposed exactly as passed.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.routines.data.device.settings.remote.action.BaseActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto

/**
 * Each constructor argument overrides the interface property of the same name, so the class can be
 * passed wherever a DeviceActionsDto is expected.
 */
class BaseDeviceActionsDto(
    override val recordVideo: Map<String, RecordVideoActionSettingsDto>?,
    override val recordSnapshot: Map<String, SnapshotActionSettingsDto>?,
    override val sirenOn: Map<String, SirenActionSettingsDto>?,
    override val sirenOff: Map<String, BaseActionSettingsDto>?,
    override val lightOn: Map<String, LightActionSettingsDto>?,
    override val lightOff: Map<String, BaseActionSettingsDto>?,
    override val playTrack: Map<String, PlayTrackActionSettingsDto>?
) : DeviceActionsDto
