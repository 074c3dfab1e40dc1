/*
 * Converts the remote access sensor DTO to and from a list of domain sensor settings. map emits an
 * enabled setting only when the flag is present and always emits a contact mode setting.
 * mapInverse rebuilds the DTO from the first setting of each type, leaving absent values null.
 */
package com.lansalor.routines.data.device.settings.remote.sensor.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.sensor.AccessSensorSettingDto
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorContactModeSetting
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorContactModeSetting.Mode
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting

class AccessSensorSettingsMapper : BaseTwoWayMapper<AccessSensorSettingDto, List<SensorSetting<*>>> {

    override fun map(entity: AccessSensorSettingDto): List<SensorSetting<*>> {
        return buildList {
            // A null enabled flag yields no setting, so the list may hold only the mode setting.
            entity.enabled?.let {
                add(IsSensorEnabledSetting(it))
            }
            add(AccessSensorContactModeSetting(mapMode(entity.mode)))
        }
    }

    override fun mapInverse(entity: List<SensorSetting<*>>): AccessSensorSettingDto {
        // An absent setting gives null; if there are duplicates, the first one in list order wins.
        val isSensorEnabledSetting = entity.asSequence().filter { it is IsSensorEnabledSetting }.firstOrNull() as? IsSensorEnabledSetting
        val isEnabled = isSensorEnabledSetting?.value
        val accessSensorContactModeSetting = entity.asSequence().filter { it is AccessSensorContactModeSetting }.firstOrNull() as? AccessSensorContactModeSetting
        val mode = accessSensorContactModeSetting?.value?.let { mapInverseMode(it) }
        return AccessSensorSettingDto(isEnabled, mode)
    }

    private fun mapMode(mode: String?): Mode {
        // Matching is case-insensitive, so "TILT" maps to Tilt; null or unrecognised text becomes
        // Unknown.
        return when (mode?.lowercase()) {
            "contact" -> Mode.Contact
            "tilt" -> Mode.Tilt
            else -> Mode.Unknown
        }
    }

    private fun mapInverseMode(mode: Mode): String? {
        return when (mode) {
            Mode.Contact -> "contact"
            Mode.Tilt -> "tilt"
            // Unknown writes a null mode, so a mode such as "foo" that was read in comes back out
            // as null.
            Mode.Unknown -> null
        }
    }
}
