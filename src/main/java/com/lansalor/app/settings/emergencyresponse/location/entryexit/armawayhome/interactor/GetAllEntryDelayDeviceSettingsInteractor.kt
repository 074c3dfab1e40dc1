/*
 * Builds the list of security hubs and sensors at one location, each paired with its entry delay
 * and enabled flag for a single mode. The cached location is looked up first. Its devices,
 * including the base station, are then filtered, and each remaining device's setting is fetched in
 * turn through the shared automation settings repository. A device whose lookup fails or lacks
 * either value is left out, so the result can be shorter than the filtered list, or empty.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.interactors.GetEntryDelayDeviceSettingsInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.EntryDelayDevice
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.modes.ModeType

class GetAllEntryDelayDeviceSettingsInteractor(
    private val locationId: String,
    private val modeType: ModeType,
    private val automationSettingsRepository: DeviceAutomationSettingsRepository,
) {
    suspend operator fun invoke(): List<EntryDelayDevice> {
        val devices = mutableListOf<EntryDelayDevice>()

        // A location missing from the cache ends the call with the still-empty list, before any
        // device is read.
        val userLocation = GetUserLocationByIdFromCacheInteractor(provideUserLocationsRepository())(locationId)
            ?: return devices

        val arloDevices = DeprecatedGetLocationDevicesInteractor(
            location = userLocation,
            deviceUtils = DeviceUtils.getInstance(),
            includeBaseStation = true
        ).invoke()

        // Only hubs and sensors are kept, and the cast requires every returned device to be a
        // BaseArloDeviceModule.
        val securityDevices = arloDevices.filter { device ->
            DeviceModelUtils.isSecurityHub(device as BaseArloDeviceModule) || DeviceModelUtils.isSecuritySensor(device)
        }

        securityDevices.forEach { newEntryDelayDevice ->
            ArloLog.d(
                TAG,
                "Getting entry delay for device ${newEntryDelayDevice.deviceId}, model ${newEntryDelayDevice.modelId}"
            )

            // Catching Throwable keeps one device's failure from stopping the whole list, because
            // the error is logged and that device is treated as having no setting.
            val entryDelaySetting = try {
                GetEntryDelayDeviceSettingsInteractor(
                    newEntryDelayDevice,
                    automationSettingsRepository,
                    modeType
                )()
            } catch (t: Throwable) {
                ArloLog.w(
                    TAG,
                    "failed to get delay for ${newEntryDelayDevice.deviceId}, model ${newEntryDelayDevice.modelId}",
                    t
                )
                null
            }

            // If we're missing the flag or delay value, skip the entry and try the next device
            val entryDelay = entryDelaySetting?.entryDelay ?: return@forEach
            val enabled = entryDelaySetting.enabled ?: return@forEach

            devices.add(
                newEntryDelayDevice.makeEntryDelayDevice(
                    delaySecs = entryDelay,
                    enabled = enabled,
                )
            )
        }

        // Devices appear in the order the device lookup returned them, minus the ones skipped
        // above.
        return devices
    }

    /**
     * deviceId and modelId must be non-null for every device that reaches this point, while a
     * missing name is replaced rather than treated as an error.
     */
    private fun ArloSmartDevice.makeEntryDelayDevice(
        delaySecs: Int,
        enabled: Boolean,
    ) = EntryDelayDevice(
        deviceId = deviceId!!,
        modelId = modelId!!,
        deviceName = deviceName ?: "",
        delaySecs = delaySecs,
        enabled = enabled,
    )
}
