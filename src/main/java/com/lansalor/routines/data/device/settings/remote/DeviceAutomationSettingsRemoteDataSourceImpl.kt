/*
 * Connects the device automation settings API to the domain model. Reading fetches the settings
 * for all devices and turns each entry into a DeviceId paired with its revision and its mapped
 * AutomationSettings. Saving sends the device id, the revision and the settings, turned back into
 * a DTO by mapInverse. One two-way mapper serves both directions, so the two mappings must agree.
 */
package com.lansalor.routines.data.device.settings.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.data.device.settings.DeviceAutomationSettingsRemoteDataSource
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings

class DeviceAutomationSettingsRemoteDataSourceImpl(
    private val automationSettingsMapper: BaseTwoWayMapper<AutomationSettingsDto, AutomationSettings>,
    private val api: DeviceAutomationSettingsApi,
) : DeviceAutomationSettingsRemoteDataSource {

    /**
     * Each remote entry becomes one map entry, and toMap keeps the last value if a key repeats.
     */
    override suspend fun getAllDevicesSettings(): Map<DeviceId, DeviceAutomationSettings> =
        api.getAllDevicesSettings().map { (deviceId, deviceAutomationSettingsDto) ->
            DeviceId(deviceId) to DeviceAutomationSettings(
                deviceAutomationSettingsDto.revision,
                automationSettingsMapper.map(deviceAutomationSettingsDto.properties)
            )
        }.toMap()

    override suspend fun saveDeviceSettings(deviceId: DeviceId, settings: DeviceAutomationSettings): Revision {
        // The caller's revision is sent along with the settings, and the method returns the
        // revision read from the response, not the one passed in.
        val saveSettingsResponse = api.saveDeviceAutomationsSettings(
            deviceId.value,
            settings.revision,
            automationSettingsMapper.mapInverse(settings.settings)
        )
        return saveSettingsResponse.revision
    }

}
