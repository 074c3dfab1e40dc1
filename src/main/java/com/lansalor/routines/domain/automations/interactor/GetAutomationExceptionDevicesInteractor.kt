/*
 * Reports which devices used by a list of actions are not usable, as a live list that updates
 * whenever any of those devices changes state. The device ids come from the actions, and each id's
 * state flow is paired with that id. All these flows are merged so that every change yields a
 * freshly filtered list.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.routines.domain.common.GetActionDeviceIdsInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.DeviceState
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceStateInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetAutomationExceptionDevicesInteractor(
    private val getDeviceStateInteractor: GetDeviceStateInteractor,
    private val getActionDeviceIdsInteractor: GetActionDeviceIdsInteractor
) {

    /**
     * combine emits nothing until every device's state flow has emitted at least once, and with no
     * ids it emits nothing at all. The output keeps the order of the ids.
     */
    operator fun invoke(actions: List<Action>): Flow<List<DeviceId>> =
        combine(
            getActionDeviceIdsInteractor.invoke(actions)
                .map { id ->
                    val stateFlow = getDeviceStateInteractor(id)
                    // Wraps each state flow so every value carries its own id. The combine
                    // transform then sees id-state pairs and can return ids, not just states.
                    flow {
                        stateFlow.collect { emit(id to it) }
                    }
                }
        ) { pairs ->
            // Devices that are neither enabled and online nor in an unknown state
            pairs.asSequence()
                .filterNot { (it.second as? DeviceState.Online)?.isEnabled == true || it.second == DeviceState.Unknown }
                .map { it.first }
                .toList()
        }
}
