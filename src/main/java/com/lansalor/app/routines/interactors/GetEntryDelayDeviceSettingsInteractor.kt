/*
 * Reads a device's automation settings through GetDeviceAutomationSettingsInteractor and returns
 * the entry for one ModeType, turned back into an EntryDelayDto by EntryDelayMapper.mapInverse.
 * Every failure is logged and becomes null, so callers get null both when no entry exists and when
 * the read fails.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelayDto
import com.lansalor.routines.data.device.settings.remote.entrydelay.mapper.EntryDelayMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.modes.ModeType

class GetEntryDelayDeviceSettingsInteractor(
    private val device: ArloSmartDevice,
    private val repository: DeviceAutomationSettingsRepository,
    private val entryExitType: ModeType
) {
    suspend operator fun invoke(): EntryDelayDto? =
        try {
            // A null deviceId throws here and lands in the catch below, so the result is null.
            val deviceId = DeviceId(device.deviceId!!)
            val settings = GetDeviceAutomationSettingsInteractor(deviceId, repository).invoke()
            // With no entry for entryExitType, let is skipped and the result is null.
            settings.entryDelaySettings[entryExitType]?.let { existingSettings ->
                EntryDelayMapper().mapInverse(existingSettings)
            }
        } catch (e: Exception) {
            ArloLog.e(this.TAG, "GetEntryDelayDeviceSettingsInteractor: Could not get entryDelay setting for device ${device.deviceId}", e)
            null
        }
}
