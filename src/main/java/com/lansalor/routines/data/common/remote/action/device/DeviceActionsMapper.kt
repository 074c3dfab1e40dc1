/*
 * Converts a routine's device actions between two shapes. The remote shape has one nullable map
 * per action type, keyed by device id string. The domain shape is a list of DeviceAction. Reading
 * walks the seven DTO fields in a fixed order and adds one DeviceAction for each field that is not
 * null, converting each device's settings with the mapper for that type. Writing groups the domain
 * list by action type, merges the device maps within each group and runs each per-type mapper in
 * reverse. SirenOff and LightOff both go through the base settings mapper.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.BaseActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.ActionSetting

/**
 * Each injected mapper turns one settings DTO into the ActionSetting list for a single device, and
 * back again.
 */
class DeviceActionsMapper(
    private val recordVideoActionSettingsMapper: BaseTwoWayMapper<RecordVideoActionSettingsDto, List<ActionSetting<*>>>,
    private val snapshotActionSettingsMapper: BaseTwoWayMapper<SnapshotActionSettingsDto, List<ActionSetting<*>>>,
    private val sirenActionSettingsMapper: BaseTwoWayMapper<SirenActionSettingsDto, List<ActionSetting<*>>>,
    private val lightActionSettingsMapper: BaseTwoWayMapper<LightActionSettingsDto, List<ActionSetting<*>>>,
    private val playTrackActionSettingsMapper: BaseTwoWayMapper<PlayTrackActionSettingsDto, List<ActionSetting<*>>>,
    private val baseActionSettingsMapper: BaseTwoWayMapper<BaseActionSettingsDto, List<ActionSetting<*>>>,
) : BaseTwoWayMapper<DeviceActionsDto, List<DeviceAction>> {

    /**
     * The output order is fixed whatever the DTO holds: RecordVideo, TakeSnapshot, SirenOn,
     * SirenOff, LightOn, LightOff, PlayTrack. For example, a DTO with only lightOn and recordVideo
     * set yields two actions, with RecordVideo first.
     */
    override fun map(entity: DeviceActionsDto): List<DeviceAction> = buildList {
        addAsDeviceActionIfPresent(
            DeviceActionType.RecordVideo,
            entity.recordVideo,
            recordVideoActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.TakeSnapshot,
            entity.recordSnapshot,
            snapshotActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.SirenOn,
            entity.sirenOn,
            sirenActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.SirenOff,
            entity.sirenOff,
            baseActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.LightOn,
            entity.lightOn,
            lightActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.LightOff,
            entity.lightOff,
            baseActionSettingsMapper
        )
        addAsDeviceActionIfPresent(
            DeviceActionType.PlayTrack,
            entity.playTrack,
            playTrackActionSettingsMapper
        )
    }

    /**
     * The input may repeat an action type; repeats are merged, so each DTO field gets at most one
     * map. Types absent from the list leave their field null.
     */
    override fun mapInverse(entity: List<DeviceAction>): DeviceActionsDto {
        val deviceSettingsMap = entity
            .groupBy { it.deviceActionType }
            .mapValues { (_, deviceActions) ->
                var actionDevices = emptyMap<DeviceId, List<ActionSetting<*>>>()
                // Map plus keeps the later entry when keys clash. If two RecordVideo actions both
                // name device "a", the settings from the one later in the list win.
                deviceActions.forEach {
                    actionDevices += it.actionDevices
                }
                actionDevices
            }
        return BaseDeviceActionsDto(
            recordVideo = deviceSettingsMap[DeviceActionType.RecordVideo]
                .actionDevicesToDto(recordVideoActionSettingsMapper),
            recordSnapshot = deviceSettingsMap[DeviceActionType.TakeSnapshot]
                .actionDevicesToDto(snapshotActionSettingsMapper),
            sirenOn = deviceSettingsMap[DeviceActionType.SirenOn]
                .actionDevicesToDto(sirenActionSettingsMapper),
            sirenOff = deviceSettingsMap[DeviceActionType.SirenOff]
                .actionDevicesToDto(baseActionSettingsMapper),
            lightOn = deviceSettingsMap[DeviceActionType.LightOn]
                .actionDevicesToDto(lightActionSettingsMapper),
            lightOff = deviceSettingsMap[DeviceActionType.LightOff]
                .actionDevicesToDto(baseActionSettingsMapper),
            playTrack = deviceSettingsMap[DeviceActionType.PlayTrack]
                .actionDevicesToDto(playTrackActionSettingsMapper)
        )
    }

    // An empty device map is sent as null
    private fun <Dto : BaseActionSettingsDto> Map<DeviceId, List<ActionSetting<*>>>?.actionDevicesToDto(
        mapper: BaseTwoWayMapper<Dto, List<ActionSetting<*>>>
    ): Map<String, Dto>? {
        // Each DeviceId is unwrapped to its string value to form the key. takeIf drops an empty
        // result, so a missing type and a type with no devices both end up as null.
        return this?.map { actionDevice ->
            actionDevice.key.value to mapper.mapInverse(actionDevice.value)
        }?.takeIf { it.isNotEmpty() }
            ?.toMap()
    }

    /**
     * A null field adds nothing. A present but empty map still adds an action with no devices,
     * whereas writing turns that case back into null.
     */
    private fun <Dto : BaseActionSettingsDto> MutableList<DeviceAction>.addAsDeviceActionIfPresent(
        actionType: DeviceActionType,
        devices: Map<String, Dto>?,
        mapper: BaseTwoWayMapper<Dto, List<ActionSetting<*>>>
    ) {
        // Each string key is wrapped in DeviceId, and the per-device DTO is expanded into its
        // settings list.
        val actionDevices = devices?.map {
            DeviceId(it.key) to mapper.map(it.value)
        }?.toMap()
        actionDevices?.let {
            add(DeviceAction(actionType, it))
        }
    }
}
