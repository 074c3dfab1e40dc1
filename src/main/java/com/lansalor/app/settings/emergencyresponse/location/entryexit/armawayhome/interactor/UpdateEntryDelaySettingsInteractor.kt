/*
 * Changes one device's entry delay and enabled flag for a single mode by reading its full
 * automation settings, rewriting only that mode's entry and writing the whole object back. The
 * settings are mapped to their transfer form so the per-mode entry can be copied, then mapped back
 * before the update. Other modes and other settings are therefore sent back as they were read.
 * Only ArmAway, ArmHome and Standby are handled, and any failure is logged and rethrown.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.interactor

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.device.settings.remote.entrydelay.mapper.EntryDelayMapper
import com.lansalor.routines.data.device.settings.remote.entrydelay.mapper.EntryDelaySettingsMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.modes.ModeType

class UpdateEntryDelaySettingsInteractor(
    private val repository: DeviceAutomationSettingsRepository,
    private val deviceId: String,
    private val entryExitType: ModeType,
    private val delaySecs: Int,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        try {
            val settings = GetDeviceAutomationSettingsInteractor(
                DeviceId(deviceId),
                repository,
            )()

            val settingsMapper = EntryDelaySettingsMapper(EntryDelayMapper())
            val entryDelaySettingsDto = settingsMapper.mapInverse(settings.entryDelaySettings)

            // Any other mode type, or a mode with no stored entry, returns without writing
            // anything.
            val modeDelaySetting = when (entryExitType) {
                ModeType.ArmAway -> entryDelaySettingsDto.armAway
                ModeType.ArmHome -> entryDelaySettingsDto.armHome
                ModeType.Standby -> entryDelaySettingsDto.standby
                else -> {
                    ArloLog.d(TAG, "Unsupported mode type $entryExitType")
                    return
                }
            } ?: return

            // copy keeps the entry's other fields, so ArmHome with delaySecs 45 and enabled true
            // replaces only those two values.
            val newSetting = modeDelaySetting.copy(entryDelay = delaySecs, enabled = enabled)

            // Each branch here must match the one above so that the edited entry goes back into
            // the same mode slot.
            val updatedEntryExitDelaySetting = when (entryExitType) {
                ModeType.ArmAway -> entryDelaySettingsDto.copy(armAway = newSetting)
                ModeType.ArmHome -> entryDelaySettingsDto.copy(armHome = newSetting)
                ModeType.Standby -> entryDelaySettingsDto.copy(standby = newSetting)
                else -> {
                    ArloLog.d(TAG, "Unsupported mode type $entryExitType")
                    return
                }
            }

            val newSettings = settings.copy(
                entryDelaySettings = settingsMapper.map(updatedEntryExitDelaySetting)
            )

            // The write happens only after reading and both mappings have succeeded, so an earlier
            // failure leaves the stored settings unchanged.
            repository.updateAutomationSettings(
                deviceId = DeviceId(deviceId),
                settings = newSettings,
            )
        } catch (e: Exception) {
            // Failures from reading, mapping or writing are logged and passed on to the caller.
            ArloLog.e(
                TAG,
                "UpdateEntryDelaySettingsInteractor: Could not get entryDelay setting for device $deviceId",
                e
            )
            throw e
        }
    }
}
