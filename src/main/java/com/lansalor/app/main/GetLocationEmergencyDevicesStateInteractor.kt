/*
 * Builds a live map from the unique id of each device covered by the active mode's rules to its
 * emergency state, Panic or Armed. It combines two flows: active-mode changes are turned into that
 * mode's rules and then into device id entries, and panic-state changes are reduced to the id of
 * the device behind an active emergency. A new emission from either flow rebuilds the whole map.
 */
package com.lansalor.app.main

import com.lansalor.app.routines.interactors.GetSensorsEmergencyResponseStatusInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.supervisorScope

internal class GetLocationEmergencyDevicesStateInteractor constructor(
    private val modesRepository: ModesRepository,
    private val activeModeRepository: ActiveModeRepository,
    private val rulesRepository: RulesRepository,
    private val getPanicStateInteractor: GetPanicStateInteractor,
    private val deviceUtils: DeviceUtils
) {
    operator fun invoke(): Flow<Map<String, EmergencyResponseState>> = combine(
        GetActiveModeInteractor(activeModeRepository)()
            .map { activeMode ->
                val rules = getRulesForMode(activeMode.activeMode)
                GetSensorsEmergencyResponseStatusInteractor(rules)()
            },
        getPanicStateInteractor()
            .map {
                findPanicTriggerDeviceId(it)
            }
    ) { sensors, panicTrigger ->
        sensors.associateBy(
            {
                // A device id with no matching device gets the key "", and associateBy keeps the
                // last value per key, so several unknown devices collapse into one "" entry.
                val uniqueId = deviceUtils.getDeviceByDeviceId(it.value)?.uniqueId ?: run {
                    ArloLog.w(TAG, "No uniqueId found for device ${it.value}")
                    ""
                }

                uniqueId
            }
        ) {
            // Compares raw device id values, so when no emergency is active (panicTrigger null)
            // every entry is Armed.
            if (it.value == panicTrigger?.value) EmergencyResponseState.Panic else EmergencyResponseState.Armed
        }
    }

    private fun findPanicTriggerDeviceId(panicState: PanicState?) = when {
        // An audible or a silent emergency counts, and either yields the panic state's source; a
        // null panicState gives null.
        panicState?.audibleEmergency is AudibleEmergency.Active || panicState?.silentEmergency is SilentEmergency.Active -> panicState?.source
        else -> null
    }

    private suspend fun getRulesForMode(modeType: ModeType): List<Rule> =
        GetModeByTypeInteractor(modesRepository)(modeType).let { mode ->
            runCatching {
                // Fetches every rule of the mode concurrently; if any fetch fails, awaitAll
                // rethrows, and runCatching turns that into an empty list, so one bad rule drops
                // all rules for the mode.
                supervisorScope {
                    mode.rules.map { ruleId ->
                        async { GetRuleInteractor(rulesRepository)(ruleId.value) }
                    }
                }.awaitAll()
            }.onFailure {
                ArloLog.e(TAG, "Error when getting rule", it)
            }.getOrDefault(emptyList())
        }
}
