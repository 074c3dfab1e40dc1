/*
 * Builds a stream of per-mode settings info for one location by reading the modes once, resolving
 * each mode's rules to devices and removing the devices reported offline for those rules. That
 * mode-to-online-devices map is combined with the active mode stream, so a change on either side
 * yields a new container where a mode is marked active when its type matches the active mode. Rule
 * lookups that throw are logged and skipped, so a broken rule only shrinks a mode's device list.
 * The user role is read once per collection and stamped on every item.
 */
package com.lansalor.routines.ui.modes.domain.interactor.impl

import androidx.annotation.VisibleForTesting
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesInteractorFactory
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import com.lansalor.routines.ui.modes.domain.interactor.GetModeSettingsInfoContainer
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfo
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class GetModeSettingsInfoContainerImpl(
    private val locationId: String,
    private val modesRepository: ModesRepository,
    private val getActiveModeInteractor: GetActiveModeInteractor,
    private val rulesRepository: RulesRepository,
    private val getCurrentLocationUserRoleInteractor: GetCurrentLocationUserRoleInteractor,
    private val getOfflineDevicesInteractorFactory: GetOfflineDevicesInteractorFactory,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor
) : GetModeSettingsInfoContainer {

    /**
     * Loading goes out first, and combine emits nothing until both the mode map and the active
     * mode have produced a value, so until then collectors see only Loading.
     */
    override fun getModeSettingsInfoContainerState(): Flow<ModeSettingsInfoState> = flow {
        val modesWithDevicesFlow = getModesWithOnlineDevicesFlow()
        val activeModeTypeFlow = getActiveModeInteractor().map { it.activeMode }
        // Read once when collection starts, so a later role change shows up only after the flow is
        // collected again.
        val userRole = getCurrentLocationUserRoleInteractor()

        emit(ModeSettingsInfoState.Loading)
        emitAll(
            combine(
                modesWithDevicesFlow,
                activeModeTypeFlow
            ) { modeTypeWithDevices, activeModeType ->
                val modeSettingsInfoContainer = modeTypeWithDevices.map { modeWithDevices ->
                    ModeSettingsInfo(
                        modeType = modeWithDevices.key.modeType,
                        userRole = userRole,
                        ruleDevices = modeWithDevices.value,
                        activationState = if (modeWithDevices.key.modeType == activeModeType) {
                            ModeSettingsInfo.ActivationState.ACTIVE
                        } else {
                            ModeSettingsInfo.ActivationState.NOT_ACTIVE
                        }
                    )
                }
                ModeSettingsInfoState.Container(modeSettingsInfoContainer)
            }
        )
    }

    @VisibleForTesting
    internal suspend fun getModeArloDevices(mode: Mode): List<ArloDevice> {
        // Device ids are gathered in rule order. A rule whose lookup throws is logged and left
        // out, and two rules pointing at the same device add that device twice.
        val ruleDeviceList = mutableListOf<DeviceId>()
        mode.rules.forEach { ruleId ->
            runCatching { GetRuleInteractor(rulesRepository)(ruleId.value).deviceId }
                .onFailure {
                    ArloLog.e(TAG, "Error when getting rule", it)
                }
                .getOrNull()
                ?.let { ruleDeviceList.add(it) }
        }
        // Ids that resolve to null are dropped, so the result can be shorter than the rule list.
        return ruleDeviceList
            .mapNotNull { deviceId -> getDeviceByDeviceIdInteractor(deviceId) }
    }

    @VisibleForTesting
    internal suspend fun getModeOfflineArloDeviceIds(mode: Mode): Flow<List<DeviceId>> {
        // Whole Rule objects are kept here because the offline check is built from the rules
        // themselves.
        val ruleList = mutableListOf<Rule>()
        mode.rules.forEach { ruleId ->
            runCatching { GetRuleInteractor(rulesRepository)(ruleId.value) }
                .onFailure {
                    ArloLog.e(TAG, "Error when getting rule", it)
                }
                .getOrNull()
                ?.let { ruleList.add(it) }
        }
        // A new offline-devices interactor is created on each call for this location and the
        // surviving rules, and invoking it gives the flow of offline ids.
        return getOfflineDevicesInteractorFactory
            .create(
                locationId = locationId,
                rules = ruleList
            )()
    }

    private fun getModesWithOnlineDevicesFlow(): Flow<Map<Mode, List<ArloDevice>>> {
        // Devices are resolved once per emitted mode list, before any offline filtering.
        val modeTypeWithDevicesFlow = getModesFlow().map { modesList ->
            modesList.associateWith { mode -> getModeArloDevices(mode) }
        }
        // For each mode, re-emits the map with that mode's offline devices removed
        return flow {
            modeTypeWithDevicesFlow.collect { modeTypeWithDevices ->
                val filteredModeTypeWithDevices = modeTypeWithDevices.toMutableMap()
                for ((mode, arloDevices) in modeTypeWithDevices) {
                    // Modes are handled one after another, so the next mode's offline flow is
                    // collected only after this one completes. For example, with A holding [d1,
                    // d2] and offline [d2] and B holding [b1], the first emission is {A=[d1],
                    // B=[b1]}, and B stays unfiltered until its own offline ids arrive.
                    getModeOfflineArloDeviceIds(mode).collect { offlineDeviceIds ->
                        val onlineDevices = arloDevices.filterNot { device ->
                            offlineDeviceIds.contains(device.deviceId)
                        }
                        // Each emission is a snapshot that keeps the filtered lists of the modes
                        // processed so far and replaces this mode's entry.
                        emit(
                            filteredModeTypeWithDevices.apply {
                                this[mode] = onlineDevices
                            }.toMap()
                        )
                    }
                }
            }
        }
    }

    private fun getModesFlow() = flow {
        // Emits the mode list a single time per collection, so this flow does not see later
        // repository changes.
        emit(GetModesInteractor(modesRepository)())
    }
}
