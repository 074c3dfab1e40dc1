/*
 * Converts the remote actions settings DTO into a map from each device action type to its list of
 * domain settings, and converts that map back. Each of the five action kinds is handed to its own
 * injected two-way mapper, so this class only decides which sections exist. Going forward, every
 * non-null DTO section becomes one map entry. Going back, every key that is present fills the
 * matching DTO field, and any missing key leaves that field null.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.ActionsSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.PlayTrackActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.RecordVideoActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SirenActionSettingsDto
import com.lansalor.routines.data.device.settings.remote.action.SnapshotActionSettingsDto
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.actions.ActionSetting

class ActionsSettingsMapper(
    private val lightActionMapper: BaseTwoWayMapper<LightActionSettingsDto, List<ActionSetting<*>>>,
    private val playTrackMapper: BaseTwoWayMapper<PlayTrackActionSettingsDto, List<ActionSetting<*>>>,
    private val recordVideoActionSettingsDto: BaseTwoWayMapper<RecordVideoActionSettingsDto, List<ActionSetting<*>>>,
    private val sirenActionMapper: BaseTwoWayMapper<SirenActionSettingsDto, List<ActionSetting<*>>>,
    private val snapshotActionMapper: BaseTwoWayMapper<SnapshotActionSettingsDto, List<ActionSetting<*>>>,
) : BaseTwoWayMapper<ActionsSettingsDto, Map<DeviceActionType, List<ActionSetting<*>>>> {

    /**
     * Each null DTO section adds no key, so the map holds one entry per section that is present.
     * For example, a DTO with only lightOn and sirenOn set produces a map with just the LightOn
     * and SirenOn keys.
     */
    override fun map(entity: ActionsSettingsDto): Map<DeviceActionType, List<ActionSetting<*>>> {
        return buildMap {
            entity.Snapshot?.also { put(DeviceActionType.TakeSnapshot, snapshotActionMapper.map(it)) }
            entity.lightOn?.also { put(DeviceActionType.LightOn, lightActionMapper.map(it)) }
            entity.playTrack?.also { put(DeviceActionType.PlayTrack, playTrackMapper.map(it)) }
            entity.sirenOn?.also { put(DeviceActionType.SirenOn, sirenActionMapper.map(it)) }
            entity.recordVideo?.also { put(DeviceActionType.RecordVideo, recordVideoActionSettingsDto.map(it)) }
        }
    }

    /**
     * Keys other than these five action types are ignored. A key whose value is an empty list
     * still produces a non-null field, built by the sub-mapper from that empty list.
     */
    override fun mapInverse(entity: Map<DeviceActionType, List<ActionSetting<*>>>): ActionsSettingsDto {
        return ActionsSettingsDto(
            recordVideo = entity.mapToDtoIfPresent(DeviceActionType.RecordVideo, recordVideoActionSettingsDto),
            sirenOn = entity.mapToDtoIfPresent(DeviceActionType.SirenOn, sirenActionMapper),
            lightOn = entity.mapToDtoIfPresent(DeviceActionType.LightOn, lightActionMapper),
            playTrack = entity.mapToDtoIfPresent(DeviceActionType.PlayTrack, playTrackMapper),
            Snapshot = entity.mapToDtoIfPresent(DeviceActionType.TakeSnapshot, snapshotActionMapper)
        )
    }

    /**
     * Looks up the key and runs the mapper's inverse only when an entry exists, and returns null
     * otherwise. Because it is generic over Dto, this one helper serves all five DTO types.
     */
    private fun <Dto> Map<DeviceActionType, List<ActionSetting<*>>>.mapToDtoIfPresent(
        deviceActionType: DeviceActionType,
        mapper: BaseTwoWayMapper<Dto, List<ActionSetting<*>>>
    ): Dto? {
        return get(deviceActionType)?.let { mapper.mapInverse(it) }
    }
}
