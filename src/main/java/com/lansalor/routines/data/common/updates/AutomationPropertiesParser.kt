/*
 * Turns one automation properties update, given as a JSON object plus the path segments it arrived
 * under, into a typed AutomationUpdateEvent. With one segment, the segment names the resource,
 * which fixes the Gson shape to parse and the mapper that builds the domain event with its
 * revision. With two segments, only device settings are accepted, and the segment that is not the
 * resource name is taken as the device id. Each call converts the JSONObject to text and parses it
 * again. The class holds only its injected Gson and mappers, so calls need no particular order.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsDto
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsMapper
import com.lansalor.routines.data.geofences.remote.GeofenceDto
import com.lansalor.routines.data.geofences.remote.GeofenceMapper
import com.lansalor.routines.data.modes.active.remote.ActiveModeDto
import com.lansalor.routines.data.modes.active.remote.EntryExitDelayDto
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesDto
import com.lansalor.routines.data.modes.remote.Mode
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.panic.PanicStateMapper
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import com.lansalor.routines.data.panic.remote.dto.PanicStateAutomationsResponseDto
import com.lansalor.routines.data.rules.remote.RuleDtoMapper
import com.lansalor.routines.data.rules.remote.dto.RuleDto
import com.lansalor.routines.data.schedules.remote.ScheduleDto
import com.lansalor.routines.data.schedules.remote.ScheduleMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.rules.RuleId
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * Holds one mapper per resource kind; it keeps no mutable state of its own between calls.
 */
class AutomationPropertiesParser(
    private val gson: Gson,
    private val modeMapper: ModeMapper,
    private val ruleMapper: RuleDtoMapper,
    private val activeModeMapper: BaseMapper<ActiveModeDto, ActiveModeState>,
    private val scheduleMapper: ScheduleMapper,
    private val automationSettingsMapper: AutomationSettingsMapper,
    private val geofenceMapper: GeofenceMapper,
    private val panicStateMapper: PanicStateMapper,
    private val entryExitDelayMapper: BaseMapper<EntryExitDelayDto, EntryExitDelayState>,
    private val exceptionDevicesDtoMapper: BaseMapper<ExceptionDevicesDto, Map<ModeType, List<ExceptionDevice>>>,
    private val emergencySettingsDtoMapper: BaseMapper<EmergencySettingsDto, EmergencySettings>
) {

    /**
     * Reified T lets the anonymous TypeToken capture the full generic type, such as a response
     * wrapping a map of DTOs, so Gson builds the nested DTO classes; with an erased type argument
     * Gson could not know the element types.
     */
    private inline fun <reified T> String.parse(): T {
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(this, type)
    }

    /**
     * Because subObjects is a vararg followed by another parameter, propertiesJson can only be
     * passed by name. Segment counts other than one or two throw IllegalStateException.
     */
    fun parseProperties(vararg subObjects: String, propertiesJson: JSONObject): AutomationUpdateEvent {
        // Gson parses text, so the org.json object is serialised back to a string first.
        val strJsonObj = propertiesJson.toString()
        return when (subObjects.size) {
            1 -> {
                // valueOf matches the exact, case-sensitive constant name, so an unknown segment
                // throws IllegalArgumentException before reaching the else branch. The enum names
                // info, automations, shortcuts, panic and active parse but fall into the else
                // branch and throw IllegalStateException.
                when (val automationResource = AutomationResource.valueOf(subObjects[0])) {
                    AutomationResource.modes -> {
                        // Properties are keyed by the mode type's string form; each key goes
                        // through a new ModeTypeMapper, then modeMapper combines the type with its
                        // Mode value.
                        val modes: BaseAutomationsResponse<Map<String, Mode>> = strJsonObj.parse()
                        ModesUpdateEvent.AllModesUpdated(
                            modes = modes.properties
                                .map { (modeTypeStr, modeValue) ->
                                    modeMapper.map(
                                        ModeTypeMapper().map(
                                            modeTypeStr
                                        ), modeValue)
                                },
                            revision = modes.revision
                        )
                    }
                    AutomationResource.rules -> {
                        // Keys are rule ids; each is wrapped in RuleId and passed with its DTO to
                        // mapInverse.
                        val rules: BaseAutomationsResponse<Map<String, RuleDto>> = strJsonObj.parse()
                        RulesUpdateEvent.AllRulesUpdated(
                            rules = rules.properties.map { (ruleId, ruleValue) ->
                                ruleMapper.mapInverse(
                                    RuleId(ruleId), ruleValue
                                )
                            },
                            revision = rules.revision
                        )
                    }
                    AutomationResource.activeMode -> {
                        // Unlike modes or rules, the active mode arrives as a single object, not a
                        // keyed map.
                        strJsonObj.parse<BaseAutomationsResponse<ActiveModeDto>>().let { response ->
                            val activeMode = activeModeMapper.map(response.properties)
                            ActiveModeEvent.ActiveModeChanged(
                                activeModeState = activeMode,
                                revision = response.revision
                            )
                        }
                    }
                    AutomationResource.entryExitDelay -> {
                        // Also a single object, mapped straight into the delay state.
                        val entryExitDelayDto = strJsonObj.parse<BaseAutomationsResponse<EntryExitDelayDto>>()
                        ActiveModeEvent.EntryExitDelayChanged(
                                entryExitDelayState = entryExitDelayMapper.map(entryExitDelayDto.properties),
                                revision = entryExitDelayDto.revision
                        )
                    }
                    AutomationResource.exceptionSensors -> {
                        // The mapper regroups the excluded devices into lists keyed by mode type.
                        val exceptionDevicesDto = strJsonObj.parse<BaseAutomationsResponse<ExceptionDevicesDto>>()
                        ActiveModeEvent.ExceptionDevicesChanged(
                                exceptionDevices = exceptionDevicesDtoMapper.map(exceptionDevicesDto.properties),
                                revision = exceptionDevicesDto.revision
                        )
                    }
                    AutomationResource.schedules -> {
                        // Schedule ids stay raw strings here, while rules and geofences wrap
                        // theirs in typed ids.
                        val schedules: BaseAutomationsResponse<Map<String, ScheduleDto>> = strJsonObj.parse()

                        SchedulesUpdateEvent.AllSchedulesUpdated(
                            revision = schedules.revision,
                            schedules = schedules.properties.map { (scheduleId, schedule) ->
                                scheduleMapper.map(scheduleId, schedule)
                            }
                        )
                    }
                    // Here the top level is a map from device id to that device's own revision and
                    // properties, so each device keeps its own revision. For example {"d1":
                    // {revision, properties}} becomes DeviceId("d1") paired with
                    // DeviceAutomationSettings built from that revision and the mapped settings.
                    AutomationResource.settings -> strJsonObj
                        .parse<HashMap<String, BaseAutomationsResponse<AutomationSettingsDto>>>()
                            .map { (deviceId, deviceSettings) ->
                                DeviceId(deviceId) to DeviceAutomationSettings(
                                    revision = deviceSettings.revision,
                                    settings = automationSettingsMapper.map(deviceSettings.properties)
                                )
                            }
                            .toMap()
                            .let {
                            // The event is built only from the per-device map; no single overall
                            // revision is passed here.
                            DeviceAutomationSettingsUpdateEvent.AllDevicesSettingsUpdated(devicesSettings = it)
                    }
                    AutomationResource.geofences -> {
                        // geofenceMapper takes the DTO first and the GeofenceId second, the
                        // reverse of scheduleMapper's argument order.
                        val geofences: BaseAutomationsResponse<Map<String, GeofenceDto>> = strJsonObj.parse()
                        GeofencesUpdateEvent.AllGeofencesUpdated(
                            revision = geofences.revision,
                            geofences = geofences.properties.map { (geofence, value) -> geofenceMapper.map(value, GeofenceId(geofence)) }
                        )
                    }
                    AutomationResource.panicState -> {
                        // Panic state has its own response DTO; the whole DTO goes to the mapper,
                        // and the revision is read from the same object.
                        val panicState = strJsonObj.parse<PanicStateAutomationsResponseDto>()
                        val mappedPanicState = panicStateMapper.map(panicState)
                        PanicStateUpdateEvent(
                            revision = panicState.revision,
                            panicState = mappedPanicState
                        )
                    }
                    AutomationResource.panicSettings -> {
                        // Emergency settings use the common response wrapper; only its properties
                        // go to the mapper.
                        val panicSettings = strJsonObj.parse<BaseAutomationsResponse<EmergencySettingsDto>>()
                        val mappedPanicSettings = emergencySettingsDtoMapper.map(panicSettings.properties)
                        EmergencySettingsUpdatedEvent(
                            settings = mappedPanicSettings,
                            revision = panicSettings.revision
                        )
                    }
                    else ->
                        throw IllegalStateException("Unsupported automation object type $automationResource")
                }
            }
            // Two segments are expected to be a resource name and a device id.
            2 -> {
                // The resource name may come in either segment; the other one is the device id
                when (val automationResource =
                    runCatching { AutomationResource.valueOf(subObjects[0]) }
                        .run {
                            // The second segment is parsed only if the first is not an enum name;
                            // if both fail, the second IllegalArgumentException propagates. A
                            // first segment that parses wins, so ["modes", "settings"] resolves to
                            // modes and throws IllegalStateException. ["abc", "settings"] resolves
                            // to settings.
                            if (exceptionOrNull() != null) AutomationResource.valueOf(subObjects[1])
                            else getOrThrow()
                        }) {

                    // Only settings have a per-device form; every other resolved resource throws.
                    AutomationResource.settings -> {
                        // A single device's payload is one response object, not the device-keyed
                        // map of the one-segment case.
                        val automationSettings = strJsonObj.parse<BaseAutomationsResponse<AutomationSettingsDto>>()
                        // The device id is whichever segment is not the resource name:
                        // ["settings", "abc"] and ["abc", "settings"] both give DeviceId("abc").
                        DeviceAutomationSettingsUpdateEvent.DeviceSettingsUpdated(
                            deviceId = DeviceId(if (subObjects[0] == automationResource.name) subObjects[1] else subObjects[0]),
                            settings = automationSettingsMapper.map(automationSettings.properties),
                            revision = automationSettings.revision
                        )
                    }
                    else ->
                        throw IllegalStateException("Unsupported automation object type $automationResource")
                }
            }
            else ->
                throw IllegalStateException("Unsupported automation object type")
        }
    }
}
