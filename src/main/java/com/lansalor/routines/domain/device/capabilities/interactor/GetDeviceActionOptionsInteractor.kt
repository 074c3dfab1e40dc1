/*
 * Builds the options a user can pick from for a device, given the action type currently chosen.
 * That type selects a group: snapshot with video, siren on with off, light on with off, or track
 * playback alone. The group is then cut down to the types the device supports, so an unsupported
 * group yields an empty list.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionOption
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.audio.TrackIdSettingAudioTrackMapper
import com.lansalor.routines.domain.device.settings.interactor.GetAvailableAudioTracksInteractor

import kotlin.collections.emptyList

class GetDeviceActionOptionsInteractor(
    private val getAvailableAudioTracksInteractor: GetAvailableAudioTracksInteractor,
    private val getSupportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor,
    private val trackIdSettingAudioTrackMapper: TrackIdSettingAudioTrackMapper
) {
    suspend operator fun invoke(
        device: ArloDevice,
        currentDeviceActionType: DeviceActionType
    ): List<DeviceActionOption> {
        // Fetched before the options are built and used only by the final filter.
        val supportedActionTypes =
            getSupportedDeviceActionsInteractor(device.deviceId)

        // The when has no else branch, so as an expression it must cover every DeviceActionType. A
        // new value will not compile until it is put in a group.
        val allThaOptions =
            when (currentDeviceActionType) {
                // Either type yields both options with no settings, so the user can switch between
                // them. For example, a device supporting only RecordVideo ends up with just the
                // video option.
                DeviceActionType.TakeSnapshot,
                DeviceActionType.RecordVideo -> {
                    listOf(
                        DeviceActionOption(
                            actionType = DeviceActionType.TakeSnapshot,
                            actionSettings = emptyList()
                        ),
                        DeviceActionOption(
                            actionType = DeviceActionType.RecordVideo,
                            actionSettings = emptyList()
                        )
                    )
                }

                DeviceActionType.SirenOn,
                DeviceActionType.SirenOff -> {
                    listOf(
                        DeviceActionOption(
                            actionType = DeviceActionType.SirenOn,
                            actionSettings = emptyList()
                        ),
                        DeviceActionOption(
                            actionType = DeviceActionType.SirenOff,
                            actionSettings = emptyList()
                        )
                    )
                }

                DeviceActionType.LightOn,
                DeviceActionType.LightOff -> {
                    listOf(
                        DeviceActionOption(
                            actionType = DeviceActionType.LightOn,
                            actionSettings = emptyList()
                        ),
                        DeviceActionOption(
                            actionType = DeviceActionType.LightOff,
                            actionSettings = emptyList()
                        )
                    )
                }

                DeviceActionType.PlayTrack -> {
                    // Only this branch makes the extra suspending call for tracks.
                    val trackIdSettings =
                        getAvailableAudioTracksInteractor(
                            deviceId = device.deviceId
                        )

                    listOf(
                        DeviceActionOption(
                            actionType = DeviceActionType.PlayTrack,
                            actionSettings = trackIdSettings.map { trackIdSetting ->
                                trackIdSettingAudioTrackMapper.map(trackIdSetting)
                            }
                        )
                    )
                }
            }

        // Options keep their group order, and the result may hold all of them or none.
        return allThaOptions.filter { deviceActionOption ->
            deviceActionOption.actionType in supportedActionTypes
        }
    }
}
