/*
 * Fills a security hub's small-card status panel with its name and then either its sensor statuses
 * for a given display profile or the location's active mode. Sensor status is preferred. With no
 * profile, or with any Error among the returned statuses, the panel falls back to collecting the
 * active-mode flow that GetActiveModeTypeInteractorFactory builds from the three provider lambdas.
 * Each refresh runs as a single job on the supplied scope, and modeJob tracks it so the next
 * refresh can replace it.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.routines.domain.activemodes.GetActiveModeTypeInteractorFactory
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.active.ActiveModeRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class SecurityHubStatusPanelController(
    private val statusPanel: SmallDeviceCardStatusPanel,
    private val securityHub: SecurityHub?,
    private val givenProfile: DisplayProfileType? = null,
    private val sensorStatusProvider: SensorStatusProvider,
    private val arloAutomationConfigProvider: () -> ArloAutomationConfig,
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val activeModeRepositoryProvider: (String) -> ActiveModeRepository,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val mock: Boolean = false
) : DeviceStatusPanelController( statusPanel, securityHub) {

    /**
     * Holds the current refresh coroutine. It stays active for as long as the mode flow keeps
     * emitting.
     */
    private var modeJob: Job? = null

    override fun refreshView() {
        securityHub?.let {
            // All panel updates, including the name, run in the coroutine on the given scope (Main
            // by default). A null hub leaves the panel untouched. The previous refresh's collection
            // is cancelled first.
            modeJob?.cancel()
            modeJob = coroutineScope.launch {
                statusPanel.setDeviceName(requireNotNull(it.deviceName))
                val profile = givenProfile
                if (profile != null) {
                    val sensorStatus = sensorStatusProvider.getSensorStatus(it, profile, mock)
                    // A single Error disqualifies the whole list. For example, two valid statuses
                    // plus one Error show nothing from the sensors, and the active mode is shown
                    // instead.
                    if (sensorStatus.contains(SensorStatus.Error)) {
                        loadModeAndApplyToPanel(it)
                    } else {
                        statusPanel.setSensorStatus(sensorStatus)
                    }
                } else {
                    loadModeAndApplyToPanel(it)
                }
            }
        }
    }

    /**
     * Builds a new interactor on every call, keyed by the hub's uniqueId. A null uniqueId makes
     * requireNotNull throw inside the coroutine. collect suspends until the flow completes or the
     * job is cancelled.
     */
    private suspend fun loadModeAndApplyToPanel(securityHub: SecurityHub) {
        // Upstream failures are logged as warnings by catch and end the collection quietly.
        // Whatever mode was last applied stays on the panel.
        GetActiveModeTypeInteractorFactory(
            uniqueId = requireNotNull(securityHub.uniqueId),
            userLocationsRepositoryProvider = userLocationsRepositoryProvider,
            activeModeRepositoryProvider = activeModeRepositoryProvider,
            arloAutomationConfigProvider = arloAutomationConfigProvider
        ).create()
            .catch { e ->
                ArloLog.w(this@SecurityHubStatusPanelController.TAG, "loadModeAndApplyToPanel: active mode fetch failed", e)
            }
            .collect { modeType ->
                statusPanel.setActiveModeType(modeType)
                // The offline flag is re-read on every emission. This method only ever sets
                // Disabled and never restores another trigger state when the hub is online.
                if (securityHub.isOffline()) {
                    statusPanel.setPrimaryIconTriggerState(TriggerState.Disabled)
                }
            }
    }
}
