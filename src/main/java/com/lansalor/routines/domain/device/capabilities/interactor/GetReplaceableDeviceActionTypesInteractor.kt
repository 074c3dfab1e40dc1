/*
 * Narrows a device's supported actions to the ones that could replace a given action, meaning
 * actions in the same group as that action. The supported list comes from
 * GetSupportedDeviceActionsInteractor, and the grouping table sits in invoke.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.common.actions.DeviceActionType.LightOff
import com.lansalor.routines.domain.common.actions.DeviceActionType.LightOn
import com.lansalor.routines.domain.common.actions.DeviceActionType.PlayTrack
import com.lansalor.routines.domain.common.actions.DeviceActionType.RecordVideo
import com.lansalor.routines.domain.common.actions.DeviceActionType.SirenOff
import com.lansalor.routines.domain.common.actions.DeviceActionType.SirenOn
import com.lansalor.routines.domain.common.actions.DeviceActionType.TakeSnapshot

class GetReplaceableDeviceActionTypesInteractor(
    private val getSupportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor,
) {
    suspend operator fun invoke(
        deviceId: DeviceId,
        currentDeviceActionType: DeviceActionType,
    ): List<DeviceActionType> {

        val allSupportedDeviceActions = getSupportedDeviceActionsInteractor(deviceId)

        // Actions that can replace the current one belong to the same group
        val actionSet = when (currentDeviceActionType) {
            TakeSnapshot, RecordVideo -> listOf(RecordVideo, TakeSnapshot)
            PlayTrack, SirenOn, SirenOff -> listOf(SirenOn, SirenOff, PlayTrack)
            LightOn, LightOff -> listOf(LightOn, LightOff)
        }

        // intersect keeps the supported list's order, drops duplicates and keeps the current
        // action itself if it is supported; for example, supported [LightOn, SirenOn,
        // TakeSnapshot] with current RecordVideo gives [TakeSnapshot].
        return allSupportedDeviceActions.intersect(actionSet).toList()
    }
}
