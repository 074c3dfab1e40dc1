/*
 * Converts between seekbar integer positions and flash speeds in both directions. Position 0 is
 * Slow, 1 is Medium and 2 is Fast.
 */
package com.lansalor.app.settings.light.siren.ui.model

import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting

class SecuritySirenLightSettingFlashSpeedMapper {
    /**
     * Only 0 to 2 are accepted. For example, 1 gives Medium, while 3 or -1 throws
     * IllegalArgumentException.
     */
    fun map(entity: Int): LightFlashSpeedSetting.Speed = when (entity) {
        0 ->
            LightFlashSpeedSetting.Speed.Slow
        1 ->
            LightFlashSpeedSetting.Speed.Medium
        2 ->
            LightFlashSpeedSetting.Speed.Fast
        else ->
            throw IllegalArgumentException("Unsupported strobe pattern value")
    }

    /**
     * This reverses map, so mapInverse(map(n)) returns n for each n from 0 to 2.
     */
    fun mapInverse(entity: LightFlashSpeedSetting.Speed): Int = when (entity) {
        LightFlashSpeedSetting.Speed.Slow -> 0
        LightFlashSpeedSetting.Speed.Medium -> 1
        LightFlashSpeedSetting.Speed.Fast -> 2
        else -> throw IllegalArgumentException("Unsupported strobe pattern value")
    }
}
