/*
 * Reports, as a flow, which devices relevant to the given rules are offline at one location.
 * invoke first gathers device ids from the rules once per call, then watches the location; on each
 * location emission, transformLatest cancels the previous device watch and starts a new one for
 * the location's devices that match those ids. Each matched device gets its own isDeviceOnline
 * flow, and combine merges them into the list of ids whose latest status is offline.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesWithCurrentModeTriggers
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.TriggerActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

class GetOfflineDevicesWithCurrentModeTriggersImpl(
    private val rules: List<Rule>,
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils,
    private val deviceNotificationManager: DeviceNotificationManager
) : GetOfflineDevicesWithCurrentModeTriggers {

    override operator fun invoke(): Flow<List<DeviceId>> {
        // Rule owners plus devices targeted by enabled actions of enabled triggers
        val allFeasibleDeviceIdsFromRules: List<DeviceId> = rules
            .asSequence()
            .flatMap {
                // The rule's own device is always included, even when none of its triggers are
                // enabled.
                sequenceOf(it.deviceId) +
                        it.triggers
                            .asSequence()
                            .filter { it.triggerSettings.isEnabled }
                            .flatMap {
                                // Triggers whose actions are not DefinedActions add no devices.
                                when (val actions = it.triggerActions) {
                                    is TriggerActions.DefinedActions -> actions.actions.asSequence()
                                    else -> emptySequence()
                                }
                            }
                            .filterIsInstance<DeviceAction>()
                            .map { it.actionDevices }
                            .map {
                                // actionDevices maps device ids to action settings; only ids whose
                                // settings are enabled are kept. For example, with {A: enabled, B:
                                // disabled}, only A is kept.
                                it.filter { (_, settings) ->
                                    BaseActionsSettingsWrapper(settings).isEnabled
                                }
                            }
                            .map { it.keys }
                            .flatten()
            }
            .distinct()
            .toList()

        return GetLocationByIdInteractor(
            userLocationsRepository = userLocationsRepository,
            locationId = locationId
        )
            .invoke()
            .transformLatest { location ->
                val devices = DeprecatedGetLocationDevicesInteractor(
                    location = location,
                    deviceUtils = deviceUtils,
                    includeBaseStation = true
                ).invoke()

                // Matching is by raw string, comparing each device's deviceId against the value of
                // every collected DeviceId.
                val deviceIdsBelongingToLocation: List<ArloSmartDevice> = devices.filter { it.deviceId in allFeasibleDeviceIdsFromRules.map { it.value } }

                // combine over an empty list of flows would emit nothing, so this branch emits an
                // empty list to keep downstream collectors from waiting.
                if (deviceIdsBelongingToLocation.isNotEmpty()) {
                    val devicesFlows = deviceIdsBelongingToLocation.map { isDeviceOnline(it) }
                    // combine emits only after every device flow has produced a value. Each device
                    // flow emits at once, so the first list arrives without waiting for
                    // notifications.
                    emitAll(
                        combine(devicesFlows) { statuses ->
                            statuses.filter { (_, isOnline) -> !isOnline }.map { it.first }
                        }
                    )
                } else {
                    emit(listOf())
                }
            }
    }

    // Emits the current online state, then again on every notification for the device
    private fun isDeviceOnline(device: ArloSmartDevice): Flow<Pair<DeviceId, Boolean>> = flow {
        // Throws IllegalArgumentException if the device has no id.
        val owner: String = requireNotNull(device.deviceId)
        emit(Pair(DeviceId(owner), device.isOnline))
        deviceNotificationManager
            .getDeviceNotifications(owner)
            .collect {
                // Each notification re-reads isOnline from the same device object.
                // distinctUntilChanged then drops repeats, so combine sees only real status
                // changes.
                emit(Pair(DeviceId(owner), device.isOnline))
            }
    }
        .distinctUntilChanged()
}
