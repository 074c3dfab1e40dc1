/*
 * Converts the light flash settings DTO into domain FlashSettings by parsing the default and every
 * listed speed string into LightFlashSpeedSetting.Speed.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.LightOnAutomationSettingsDto.FlashSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.FlashSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting

class FlashSettingsMapper :
    BaseMapper<FlashSettingsDto, FlashSettings> {

    /**
     * The default is parsed separately from the speeds list, so the two do not depend on each
     * other.
     */
    override fun map(entity: FlashSettingsDto): FlashSettings {
        return FlashSettings(
            default = mapSpeed(entity.default),
            speeds = entity.speed.map { mapSpeed(it) }
        )
    }

    /**
     * Matching ignores case, so "Fast" and "FAST" both give Speed.Fast, and "off" is a valid
     * speed. Any other string throws IllegalStateException, which aborts the whole map call.
     */
    private fun mapSpeed(speed: String): LightFlashSpeedSetting.Speed {
        return when (speed.lowercase()) {
            "slow" -> LightFlashSpeedSetting.Speed.Slow
            "medium" -> LightFlashSpeedSetting.Speed.Medium
            "fast" -> LightFlashSpeedSetting.Speed.Fast
            "off" -> LightFlashSpeedSetting.Speed.Off
            else -> error("Unsupported light flashing speed $speed")
        }
    }
}
