/*
 * Converts a device automation settings DTO into a flat list of ChangeSettingsAction entries and
 * back, delegating sensor and action details to the two injected mappers. map emits the enabled
 * flag first, then one entry per sensor setting, then one per action setting. mapInverse picks out
 * the flag and regroups the other entries by key type for each mapper's mapInverse.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.ActionsSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.GeneralDeviceSettingKey
import com.lansalor.routines.domain.device.settings.IsDeviceActiveSetting
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class ChangeDeviceSettingsActionDtoMapper(
    private val sensorsSettingsMapper: BaseTwoWayMapper<SensorsSettingsDto, Map<SensorType, List<SensorSetting<*>>>>,
    private val actionsSettingsMapper: BaseTwoWayMapper<ActionsSettingsDto, Map<DeviceActionType, List<ActionSetting<*>>>>
) : BaseTwoWayMapper<DeviceAutomationSettingsDto, List<ChangeSettingsAction>> {

    /**
     * Example: enabled = true and sensors mapping to {K: [s1, s2]} yield
     * [(GeneralDeviceSettingKey, IsDeviceActiveSetting(true)), (K, s1), (K, s2)]. A null section
     * adds nothing.
     */
    override fun map(entity: DeviceAutomationSettingsDto): List<ChangeSettingsAction> = buildList {
        entity.enabled?.let {
            add(ChangeSettingsAction(GeneralDeviceSettingKey(), IsDeviceActiveSetting(it)))
        }

        entity.sensors?.let { sensors ->
            val sensorsSettingsMap: Map<SensorType, List<SensorSetting<*>>> =
                sensorsSettingsMapper.map(sensors)
            // The map call only runs addAll for each key, and its returned list is discarded. If
            // the mapper returns an empty map, this section adds no entries, so mapInverse later
            // gives null for it.
            sensorsSettingsMap.map { (sensorType, sensorSettings) ->
                addAll(
                    sensorSettings.map { settings ->
                        ChangeSettingsAction(sensorType, settings)
                    }
                )
            }
        }

        entity.actions?.let { actions ->
            val actionsSettingsMap: Map<DeviceActionType, List<ActionSetting<*>>> =
                actionsSettingsMapper.map(actions)
            actionsSettingsMap.map { (actionType, actionSettings) ->
                addAll(
                    actionSettings.map { settings ->
                        ChangeSettingsAction(actionType, settings)
                    }
                )
            }
        }
    }

    /**
     * Only the first IsDeviceActiveSetting under a GeneralDeviceSettingKey counts, and enabled is
     * null when there is none. Each mapSettings call takes its reified types from its mapper, so
     * sensors gather SensorType keys and actions gather DeviceActionType keys.
     */
    override fun mapInverse(entity: List<ChangeSettingsAction>): DeviceAutomationSettingsDto =
        DeviceAutomationSettingsDto(
            enabled = entity.asSequence()
                .filter { action -> action.configurationKey is GeneralDeviceSettingKey }
                .map { action -> action.setting }
                .filterIsInstance<IsDeviceActiveSetting>()
                .firstOrNull()?.value,
            sensors = entity.mapSettings(sensorsSettingsMapper),
            actions = entity.mapSettings(actionsSettingsMapper)
        )

    // Groups the settings whose key has the given type by key and maps them back; null when none match.
    private inline fun <reified ConfigurationKeyType : SettingsConfigurable, reified SettingType : Setting<*>, Dto> List<ChangeSettingsAction>.mapSettings(
        mapper: BaseTwoWayMapper<Dto, Map<ConfigurationKeyType, List<SettingType>>>
    ): Dto? =
        mapNotNull { action ->
            if (action.configurationKey is ConfigurationKeyType) {
                // The is check smart-casts the key, and the cast here applies only to the setting.
                // Any entry whose key passes that check must carry a setting of the matching type,
                // or this cast throws.
                action.configurationKey to action.setting as SettingType
            } else {
                null
            }
        }
            .takeIf { it.isNotEmpty() }
            ?.groupBy { it.first }
            ?.mapValues { (_, pairs) -> pairs.map { it.second } }
            ?.let { mapper.mapInverse(it) }
}
