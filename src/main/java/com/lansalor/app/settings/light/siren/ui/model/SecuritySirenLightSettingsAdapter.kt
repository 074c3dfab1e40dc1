package com.lansalor.app.settings.light.siren.ui.model

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting

/**
 * Reads the device's LightOn action settings and turns them into the strobe switch and the flash
 * speed seekbar rows.
 */
class SecuritySirenLightSettingsAdapter(
    private val deviceId: DeviceId,
    private val repository: DeviceAutomationSettingsRepository,
    private val flashSpeedMapper: SecuritySirenLightSettingFlashSpeedMapper = SecuritySirenLightSettingFlashSpeedMapper()
) {
    suspend fun convert(): List<SecuritySirenLightSetting> {
        val settings = repository.getAutomationSettings(deviceId).actionsSettings[DeviceActionType.LightOn].orEmpty()
        val enabledSetting = settings.filterIsInstance<IsActionEnabledSetting>().firstOrNull()
        // A missing enabled flag means the light action is on, but then there is nothing to change.
        val isStrobeEnabled = enabledSetting?.value ?: true
        val result = arrayListOf<SecuritySirenLightSetting>(
            SecuritySirenLightSetting.StrobeLightSetting(isStrobeEnabled, enabledSetting != null)
        )
        val speed = settings.filterIsInstance<LightFlashSpeedSetting>().firstOrNull()?.value
        if (speed != null) {
            // Off has no seekbar position: the row is hidden and the seekbar rests on Slow.
            val isFlashOn = speed != LightFlashSpeedSetting.Speed.Off
            result.add(
                SecuritySirenLightSetting.FlashSetting(
                    isEnabled = isStrobeEnabled && isFlashOn,
                    value = if (isFlashOn) flashSpeedMapper.mapInverse(speed) else 0,
                    min = 0,
                    max = 2,
                    step = 1
                )
            )
        }
        return result
    }
}
