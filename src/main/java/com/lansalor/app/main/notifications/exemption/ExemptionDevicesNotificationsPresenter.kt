/*
 * Gathers three kinds of exempt devices for one location and shows them together: devices the
 * active mode state marks as exemptions, sensors that are currently bypassed, and offline devices
 * used by the active mode's rules. bind starts all three sources. Each source overwrites only its
 * own list field and then calls updateList, which sends all three lists to the view. Two coroutine
 * jobs follow the active mode flow, and a device notification listener refreshes the bypass list.
 * unbind cancels both jobs and removes the listener. The view can also ask to open help articles
 * or to end a sensor bypass.
 */
package com.lansalor.app.main.notifications.exemption

import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.routines.interactors.GetOfflineDevicesWithCurrentModeTriggersImpl
import com.lansalor.app.settings.sensor.bypass.sensor.GetActiveBypassSensorsInteractor
import com.lansalor.app.settings.sensor.bypass.sensor.SetSensorBypassTimeoutInteractor
import com.lansalor.app.setup.enums.PanicArticles
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest

class ExemptionDevicesNotificationsPresenter(
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val activeModeRepository: ActiveModeRepository,
    private val modesRepository: ModesRepository,
    private val rulesRepository: RulesRepository,
    private val deviceUtils: DeviceUtils,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor
) : ExemptionDevicesNotificationsContract.Presenter() {

    /**
     * Keeping these handles lets a restart cancel the previous collection first and lets unbind
     * stop both jobs.
     */
    private var getActiveModeJob: Job? = null
    private var offlineDevicesInRuleJob: Job? = null
    /**
     * These hold the latest result of each source, so refreshing one list re-sends the other two
     * unchanged.
     */
    private var bypassExceptions: List<SensorInfo> = emptyList()
    private var offlineExceptions: List<ArloDevice> = emptyList()
    private var permanentExceptions: List<ArloDevice> = emptyList()

    /**
     * Any notification from a sensor module rebuilds the whole bypass list from the cached
     * location, not just the entry for the notifying device.
     */
    private val sensorBypassListener = INotificationListener {
        if (it is DeviceNotification && it.getDeviceModule() is SensorModule) {
            updateSensorBypassList()
        }
    }

    override fun bind(view: ExemptionDevicesNotificationsContract.View) {
        super.bind(view)
        // The bypass list is filled synchronously here, so a location missing from the cache
        // throws IllegalStateException out of bind before the two jobs start.
        updateAndStartListeningForBypass()
        fetchAndListenForPermanentExceptions()
        updateAndStartListeningForModeForOfflineDevices()
    }

    override fun unbind() {
        super.unbind()
        // The listener is removed through the DeviceNotificationManager class, not the injected
        // instance, which mirrors how it was added.
        DeviceNotificationManager.removeNotificationListener(sensorBypassListener)
        getActiveModeJob?.cancel()
        offlineDevicesInRuleJob?.cancel()
    }

    override fun onDeviceAction(actionType: ActionType, deviceId: String?) {
        when (actionType) {
            ActionType.KB_EXCEPTION_OVERRIDDEN -> {
                DeviceSupport.getInstance().getPanicKbArticle(PanicArticles.EXCEPTION_SENSOR_OPEN.toString())?.let {
                    view?.showKBArticle(it)
                }
            }
            ActionType.KB_EXCEPTION_OFFLINE -> {
                DeviceSupport.getInstance().getPanicKbArticle(PanicArticles.EXCEPTION_SENSOR_OFFLINE.toString())?.let {
                    view?.showKBArticle(it)
                }
            }
            ActionType.RESUME_SECURITY_BYPASS -> {
                // The sensor is looked up before the coroutine starts. The cast of its parent to
                // SecurityHub happens inside the try, so a failed cast is only logged as a
                // warning.
                val sensor = deviceUtils.getDeviceByDeviceId(deviceId, SensorInfo::class.java)
                getPresenterScope().launch {
                    view?.startLoading()
                    try {
                        val task = SetSensorBypassTimeoutInteractor(
                            true,
                            null,
                            sensor.parent as SecurityHub,
                            sensor
                        )
                        task.invoke()
                    } catch (t: Throwable) {
                        ArloLog.w(TAG, "Error turning off sensor bypass from notification list")
                    }
                    // The catch swallows every Throwable, so loading stops after both success and
                    // failure.
                    view?.stopLoading()
                }
            }
            else -> {
            }
        }
    }

    private fun updateList() {
        view?.updateExceptions(permanentExceptions, bypassExceptions, offlineExceptions)
    }

    private fun fetchAndListenForPermanentExceptions() {
        // Cancelling first keeps a second call from leaving two collectors writing to
        // permanentExceptions.
        getActiveModeJob?.cancel()
        getActiveModeJob = getPresenterScope().launch {
            try {
                // Collection lasts until the job is cancelled. Any exception ends it, and the list
                // then keeps its last value.
                GetActiveModeInteractor(activeModeRepository).invoke().collect { activeModeState ->
                    val newExemptions = activeModeState.exemptionDevices.mapNotNull {
                        // A device ID that is no longer known locally is skipped, so the
                        // collection keeps running.
                        getDeviceByDeviceIdInteractor.invoke(it.deviceId)
                    }
                    permanentExceptions = newExemptions
                    updateList()
                }
            } catch (t: Throwable) {
                ArloLog.e(TAG, "Error when getting active mode", t)
            }
        }
    }

    private fun updateAndStartListeningForModeForOfflineDevices() {
        offlineDevicesInRuleJob?.cancel()
        offlineDevicesInRuleJob = getPresenterScope().launch {
            try {
                // flatMapLatest cancels the previous mode's offline-device flow on each mode
                // emission. For example, after a switch from mode A to mode B, only devices from
                // B's rules are reported.
                GetActiveModeInteractor(activeModeRepository).invoke().flatMapLatest {
                    updateAndStartListeningForOfflineDevicesInMode(it.activeMode)
                }.collect { deviceIds ->
                    val devices = deviceIds.mapNotNull {
                        getDeviceByDeviceIdInteractor.invoke(it)
                    }
                    offlineExceptions = devices
                    updateList()
                }
            } catch (t: Throwable) {
                ArloLog.e(TAG, "Error when getting offline devices", t)
            }
        }
    }

    /**
     * Rules are fetched once for each active-mode emission, so later rule changes are not seen
     * until the active mode emits again.
     */
    private suspend fun updateAndStartListeningForOfflineDevicesInMode(modeType: ModeType): Flow<List<DeviceId>> {
        val rules = fetchRulesForMode(modeType)
        return GetOfflineDevicesWithCurrentModeTriggersImpl(
            rules = rules,
            locationId = locationId,
            userLocationsRepository = userLocationsRepository,
            deviceUtils = deviceUtils,
            deviceNotificationManager = deviceNotificationManager
        ).invoke()
    }

    private suspend fun fetchRulesForMode(modeType: ModeType): List<Rule> {
        return try {
            val mode = GetModeByTypeInteractor(modesRepository).invoke(modeType)
            // Every rule of the mode is fetched in parallel, and the results keep the order of
            // mode.rules. If the mode has no rules, the result is an empty list. If any fetch
            // fails, awaitAll rethrows, the catch returns an empty list, and no offline devices
            // are shown for that mode.
            supervisorScope {
                mode.rules.map { ruleId ->
                    async { GetRuleInteractor(rulesRepository).invoke(ruleId.value) }
                }
            }.awaitAll()
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Error when getting rule", t)
            emptyList()
        }
    }

    private fun updateAndStartListeningForBypass() {
        updateSensorBypassList()
        DeviceNotificationManager.addNotificationListener(sensorBypassListener)
    }

    private fun updateSensorBypassList() {
        // This also runs from the notification listener, so a missing location throws inside that
        // callback as well.
        val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
            ?: throw IllegalStateException("Could not find location with id $locationId")
        // The whole bypass list is replaced on each call and then sent to the view together with
        // the other two lists.
        bypassExceptions = GetActiveBypassSensorsInteractor(location, deviceUtils).invoke()
        updateList()
    }
}
