/*
 * Converts between the server settings payload and the domain AutomationSettings by handing each
 * section to its own injected mapper. Sensors map to settings per sensor type, the panic section
 * to delay settings per mode, and actions to settings per device action type. A missing section
 * becomes an empty map on the way in, and an empty map becomes a missing section on the way out,
 * so both directions treat absence the same way.
 */
package com.lansalor.routines.data.device.settings.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.ActionsSettingsDto
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelaySettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.entrydelay.DelaySetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.modes.ModeType

class AutomationSettingsMapper(
    private val sensorsSettingsMapper: BaseTwoWayMapper<SensorsSettingsDto, Map<SensorType, List<SensorSetting<*>>>>,
    private val entryDelaySettingsMapper: BaseTwoWayMapper<EntryDelaySettingsDto, Map<ModeType, List<DelaySetting<*>>>>,
    private val actionsSettingsMapper: BaseTwoWayMapper<ActionsSettingsDto, Map<DeviceActionType, List<ActionSetting<*>>>>,
) : BaseTwoWayMapper<AutomationSettingsDto, AutomationSettings> {
    /**
     * A DTO that has only sensors set yields empty entry-delay and action maps, never nulls, so
     * domain code needs no null checks.
     */
    override fun map(entity: AutomationSettingsDto): AutomationSettings =
        AutomationSettings(
            sensorSettings = entity.sensors?.let { sensorsSettingsMapper.map(it) } ?: mapOf(),
            entryDelaySettings = entity.panic?.let { entryDelaySettingsMapper.map(it) } ?: mapOf(),
            actionsSettings = entity.actions?.let { actionsSettingsMapper.map(it) } ?: mapOf(),
        )

    /**
     * takeIf drops empty maps, so settings with no actions send actions = null rather than an
     * empty actions object, and the round trip back gives the same empty map.
     */
    override fun mapInverse(entity: AutomationSettings): AutomationSettingsDto =
        AutomationSettingsDto(
            sensors = entity.sensorSettings.takeIf { it.isNotEmpty() }
                ?.let { sensorsSettingsMapper.mapInverse(it) },
            panic = entity.entryDelaySettings.takeIf { it.isNotEmpty() }
                ?.let { entryDelaySettingsMapper.mapInverse(it) },
            actions = entity.actionsSettings.takeIf { it.isNotEmpty() }
                ?.let { actionsSettingsMapper.mapInverse(it) },
        )
}
