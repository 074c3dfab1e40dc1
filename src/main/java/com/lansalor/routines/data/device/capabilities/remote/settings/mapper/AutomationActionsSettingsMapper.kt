/*
 * Turns the optional automation settings DTO into a map from device action type to the domain
 * settings for that action. Each of the four action sections present on the DTO goes to its own
 * injected mapper and is stored under a fixed DeviceActionType key, while absent sections add no
 * entry. The same AutomationSettingsDto type also feeds AutomationSensorSettingsMapper, which
 * reads the sensor sections of it instead.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.AutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.LightOnAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.PlayTrackAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RecordVideoAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.SirenOnAutomationSettingsDto
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.PlayTrackAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RecordVideoAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.SirenOnAutomationSettings

class AutomationActionsSettingsMapper(
    private val lightOnAutomationSettingsMapper: BaseMapper<LightOnAutomationSettingsDto, LightOnAutomationSettings>,
    private val recordVideoAutomationSettingsMapper: BaseMapper<RecordVideoAutomationSettingsDto, RecordVideoAutomationSettings>,
    private val sirenOnAutomationSettingsMapper: BaseMapper<SirenOnAutomationSettingsDto, SirenOnAutomationSettings>,
    private val playTrackAutomationSettingsMapper: BaseMapper<PlayTrackAutomationSettingsDto, PlayTrackAutomationSettings>,
) : BaseMapper<AutomationSettingsDto?, Map<DeviceActionType, DeviceActionAutomationSettings>> {

    /**
     * A null DTO yields an empty map rather than an error, so callers get the same result as for a
     * device with no automation actions.
     */
    override fun map(entity: AutomationSettingsDto?): Map<DeviceActionType, DeviceActionAutomationSettings> {
        return buildMap<DeviceActionType, DeviceActionAutomationSettings> {
            // Each section is null-checked on its own, so a DTO with only lightOn and playTrack
            // set gives a two-entry map keyed LightOn and PlayTrack.
            entity?.lightOn?.let { put(DeviceActionType.LightOn, lightOnAutomationSettingsMapper.map(it)) }
            entity?.recordVideo?.let { put(DeviceActionType.RecordVideo, recordVideoAutomationSettingsMapper.map(it)) }
            entity?.sirenOn?.let { put(DeviceActionType.SirenOn, sirenOnAutomationSettingsMapper.map(it)) }
            entity?.playTrack?.let { put(DeviceActionType.PlayTrack, playTrackAutomationSettingsMapper.map(it)) }
        }
    }
}
