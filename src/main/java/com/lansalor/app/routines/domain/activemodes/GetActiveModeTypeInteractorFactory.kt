/*
 * Streams the active security mode of one device as a single ModeType. It picks its source once,
 * when create runs: the location-based active mode repository if locations are enabled, or the
 * legacy automation config if not. Each path maps its own mode values onto this enum.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.automation.interactors.GetActiveModeLegacyInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.modes.BaseMode
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueId
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * The repository and config providers are only called inside create, so nothing is built until a
 * flow is requested.
 */
class GetActiveModeTypeInteractorFactory(
    internal val uniqueId: String,
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val activeModeRepositoryProvider: (String) -> ActiveModeRepository,
    private val arloAutomationConfigProvider: () -> ArloAutomationConfig
) : Factory<Flow<GetActiveModeTypeInteractorFactory.ModeType>> {

    /**
     * The location-based path emits ArmHome, ArmAway and Standby. The legacy path emits the three
     * Legacy values.
     */
    enum class ModeType {
        ArmHome,
        ArmAway,
        Custom,
        Standby,
        LegacyArmed,
        LegacyDisarmed,
        LegacyCustom,
    }

    override fun create(): Flow<ModeType> {
        // The locations setting is checked once per create call, so changing it later does not
        // switch a flow that was already returned.
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            // transformLatest cancels the previous location's mode stream when a new location
            // arrives. For example, a device moved from location A to B stops reporting A's modes
            // and starts reporting B's.
            GetDeviceLocationByDeviceUniqueId(uniqueId, userLocationsRepositoryProvider())()
                .transformLatest { deviceLocation ->
                    emitAll(
                        activeModeRepositoryProvider(deviceLocation.locationId)
                            .let { GetActiveModeInteractor(it)() }
                            .map {
                                // This when has no else branch, so it must cover every domain mode
                                // value. Adding a new value breaks compilation here until it is
                                // mapped.
                                when (it.activeMode) {
                                    com.lansalor.routines.domain.modes.ModeType.ArmHome -> ModeType.ArmHome
                                    com.lansalor.routines.domain.modes.ModeType.ArmAway -> ModeType.ArmAway
                                    com.lansalor.routines.domain.modes.ModeType.Standby -> ModeType.Standby
                                }
                            }
                    )
                }
        } else {
            GetActiveModeLegacyInteractor(uniqueId, arloAutomationConfigProvider())().map {
                when (it) {
                    BaseMode.ModeType.CUSTOM -> ModeType.LegacyCustom
                    BaseMode.ModeType.ARMED -> ModeType.LegacyArmed
                    BaseMode.ModeType.DISARMED -> ModeType.LegacyDisarmed
                    else -> {
                        // Any other legacy value is logged and reported as LegacyDisarmed, so the
                        // stream keeps going instead of failing.
                        ArloLog.w(
                            TAG,
                            "Security Hub may be armed during sensor onboarding. Automation location is null for $uniqueId"
                        )
                        ModeType.LegacyDisarmed
                    }
                }
            }
        }
    }
}
