/*
 * Loads the triggered devices of the currently selected user location, wraps each as a GatewayItem
 * and pushes one of three states to the view, then arms or disarms all of those items at once
 * through MasterSwitchInteractor. bind wires the view's listeners and router, onViewVisible
 * registers for data-model and device notifications and refreshes, and onViewInvisible unregisters
 * them. gatewayItems is the shared state: refresh writes it and the arm, disarm and baby-camera
 * steps read it, so an action taken before the first refresh finishes passes an empty list. Arming
 * and disarming exclude each other, since starting one cancels the other.
 */
package com.lansalor.app.modes.select

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.camera.mode.SetModeRepository
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.modes.masterswitch.GetBabyCamerasRequiringDisarmWarningInteractor
import com.lansalor.app.modes.masterswitch.MasterSwitchInteractor
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.EventObject
import java.util.concurrent.CancellationException

class UserLocationsModeSelectBasestationPresenter(
    private val userLocationsRepository: UserLocationsRepository,
    private val preferencesManager: AppPreferencesManager,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val deviceUtils: DeviceUtils,
    private val setModeRepository: SetModeRepository,
    private val automationConfig: ArloAutomationConfig
) : BasePresenter<UserLocationsModeSelectBasestationView>(),
    UserLocationsModeSelectBasestationView.OnActionListener,
    UserLocationsModeSelectBasestationView.MasterSwitchActionListener,
    UserLocationsModeSelectBasestationView.OnRefreshListener,
    DataModelEventClassListener,
    INotificationListener {

    /**
     * Set in bind and cleared in unbind; while it is null, onAddDeviceAction does nothing.
     */
    private var router: UserLocationsModeSelectBasestationRouter? = null
    /**
     * Kept so a repeated arm tap is ignored while this job runs, and so onDisarmAction can cancel
     * it.
     */
    private var armJob: Job? = null
    private var disarmJob: Job? = null
    /**
     * Written only by refresh; starts empty until the first refresh coroutine completes.
     */
    private var gatewayItems: List<GatewayItem> = emptyList()

    override fun bind(view: UserLocationsModeSelectBasestationView) {
        super.bind(view)
        view.setActionListener(this)
        view.setMasterSwitchListener(this)
        view.setRefreshListener(this)
        router = view.createRouter()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        VuezoneModel.addDataModelListener(this)
        DeviceNotificationManager.addNotificationListener(this)
        refresh()
    }

    /**
     * Each call launches a new coroutine and earlier ones are not cancelled, so with overlapping
     * refreshes the last one to finish sets gatewayItems and the view state.
     */
    private fun refresh() {
        presenterScope.launch {
            // With no cached selected location, the exception is thrown inside the presenterScope
            // coroutine and no state is set.
            val location = GetCurrentSelectedUserLocationFromCacheInteractor(
                currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
                userLocationsRepository = userLocationsRepository
            ).invoke()
                ?: throw IllegalStateException("No selected location found")
            gatewayItems = GetUserLocationTriggeredDevicesInteractor(
                location = location,
                deviceUtils = deviceUtils,
                automationConfig = automationConfig
            ).invoke().map(::GatewayItem)
            // An empty list gives NoDevices for an owned location and NoAccessToSharedDevices for
            // a shared one; an empty list for a location that is neither falls through to
            // HasTriggeredDevices with no items.
            if (gatewayItems.isEmpty() && UserLocationUtils.isOwned(location)) {
                view?.setBaseLocationsState(SelectTriggeredDeviceState.NoDevices)
            } else if (gatewayItems.isEmpty() && UserLocationUtils.isShared(location)) {
                view?.setBaseLocationsState(SelectTriggeredDeviceState.NoAccessToSharedDevices)
            } else {
                // For example, a shared location with two triggered devices gives
                // HasTriggeredDevices(two items, true).
                view?.setBaseLocationsState(
                    SelectTriggeredDeviceState.HasTriggeredDevices(
                        gatewayItems,
                        UserLocationUtils.isShared(location)
                    )
                )
            }
        }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun onAddDeviceAction() {
        router?.toAddDeviceScreen()
    }

    override fun onArmAction() {
        if (disarmJob?.isActive == true) {
            // Cancelling disarming mode.
            disarmJob?.cancel()
            // The cancelled job rethrows out of setModeType and never reaches its own
            // setIsDisarmingActive(false), so the indicator is cleared here.
            view?.setIsDisarmingActive(false)
        }
        if (armJob?.isActive != true) {
            // If this job is cancelled during setModeType, neither the indicator reset nor any
            // message below runs; onDisarmAction resets the indicator instead.
            armJob = presenterScope.launch {
                view?.setIsArmingActive(true)
                val result = setModeType(BaseMode.ModeType.ARMED)
                view?.setIsArmingActive(false)
                if (result) {
                    view?.showDevicesArmedMessage()
                } else {
                    view?.showOperationFailedMessage()
                }
            }
        }
    }

    override fun onDisarmAction() {
        if (armJob?.isActive == true) {
            // Cancelling arming mode.
            armJob?.cancel()
            // Cleared here because the cancelled arm job skips its own setIsArmingActive(false).
            view?.setIsArmingActive(false)
        }
        if (disarmJob?.isActive != true) {
            disarmJob = presenterScope.launch {
                val babyCameraDevices = GetBabyCamerasRequiringDisarmWarningInteractor(
                    gatewayItems = gatewayItems,
                    preferencesManager = preferencesManager
                ).invoke()
                // Showing a warning for baby cameras that require one before disarming.
                if (babyCameraDevices.isNotEmpty()) {
                    // One entry per camera, so two baby cameras in the same location list that
                    // location's name twice.
                    val locationNames = babyCameraDevices.map { babyCamera ->
                        babyCamera.baseLocation.name
                    }
                    view?.showBabyCameraDisarmWarning(locationNames)
                }
                // The warning does not wait for the user, so disarming starts right after it is
                // shown.
                view?.setIsDisarmingActive(true)
                val result = setModeType(BaseMode.ModeType.DISARMED)
                view?.setIsDisarmingActive(false)
                if (result) {
                    view?.showDevicesDisarmedMessage()
                } else {
                    view?.showOperationFailedMessage()
                }
            }
        }
    }

    /**
     * Only basestation, mode and automation-refresh changes trigger a refresh; other change types
     * and events of any other class are ignored.
     */
    override fun handleDataModelChange(e: EventObject?) {
        if (e is DataModelEventClass) {
            if (e.eventType == DataModelEventClass.ChangeType.BASESTATION_CHANGE ||
                e.eventType == DataModelEventClass.ChangeType.MODE_CHANGE ||
                e.eventType == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED
            ) {
                refresh()
            }
        }
    }

    /**
     * Any notification from a BaseStation gateway refreshes; otherwise only the mode, schedule,
     * active-automation and state resources, or any resource whose value ends in "states", do. A
     * null notification does nothing.
     */
    override fun onNotification(notification: IBSNotification?) {
        val resource = notification?.resource
        if (notification?.gatewayDevice is BaseStation) {
            refresh()
        } else if (resource == DeviceResource.Modes ||
            resource == DeviceResource.Schedule ||
            resource == DeviceResource.ActiveAutomations ||
            resource == DeviceResource.States ||
            resource?.value?.endsWith("states") == true
        ) {
            refresh()
        }
    }

    /**
     * Removing the listeners added in onViewVisible means changes that arrive while the screen is
     * hidden cause no refresh until it is visible again.
     */
    override fun onViewInvisible() {
        super.onViewInvisible()
        VuezoneModel.removeDataModelListener(this)
        DeviceNotificationManager.removeNotificationListener(this)
    }

    override fun unbind() {
        super.unbind()
        // Cancelling here stops a pending mode change from continuing after the view is unbound.
        armJob?.cancel()
        disarmJob?.cancel()
        router = null
    }

    /**
     * Returns true on success, rethrows cancellation and returns false for any other throwable. The caller shows
     * the failure message only when this returns false.
     */
    private suspend fun setModeType(type: BaseMode.ModeType): Boolean {
        return try {
            MasterSwitchInteractor(
                type,
                setModeRepository,
                gatewayItems
            ).invoke()
            true
        } catch (e: CancellationException) {
            // A cancelled operation is not reported as a failure
            throw e
        } catch (t: Throwable) {
            false
        }
    }
}
