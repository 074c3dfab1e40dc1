/*
 * Lets the user pick which lights are switched on for either the manual or the automated panic
 * trigger at one location. When the view becomes visible, the presenter loads the emergency
 * settings. It then shows every device that supports the LightOn action, with the enabled ones
 * marked for the chosen trigger type. Each toggle from the view copies the settings, adds or
 * removes one device id, and saves the copy. Every load or save brackets its work with
 * startLoading and stopLoading and ends by refreshing the device list.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.PanicTriggerType
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.UpdateEmergencySettingsInteractor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class SettingsTurnOnLightsPresenter(
    locationId: String,
    private val panicTriggerType: PanicTriggerType,
    private val getDevicesBySupportedActionTypeInteractor: GetDevicesBySupportedActionTypeInteractor
) : SettingsPresenter<SettingsTurnOnLightsView>() {

    companion object {
        private val TAG = SettingsTurnOnLightsPresenter::class.java.name
    }

    /**
     * The repository is fetched once for the location and shared by the get and update
     * interactors.
     */
    private val panicRepository = RoutinesModule.getPanicRepository(locationId)
    /**
     * Holds the settings last returned by the repository, and stays null until a load or save
     * succeeds; while it is null, updateView only logs an error.
     */
    private var emergencySettings: EmergencySettings? = null
    /**
     * Holds the newest edit whose save has not finished, so that a second quick toggle builds on
     * the first instead of on stale saved settings.
     */
    private var pendingSettings: EmergencySettings? = null

    override fun bind(view: SettingsTurnOnLightsView) {
        super.bind(view)
        view.setActionListeners(viewActionListener)
    }

    private val viewActionListener = object : SettingsTurnOnLightsView.OnActionListener {
        override fun onTurnOnLight(deviceId: String, turnOn: Boolean) {
            (pendingSettings ?: emergencySettings)?.let {
                val panicSettings = when (panicTriggerType) {
                    PanicTriggerType.MANUAL -> it.manualPanicSettings
                    PanicTriggerType.AUTOMATION -> it.automationPanicSettings
                }

                // Example: enabled {A}, toggling B on gives {A, B}, and toggling A off then gives
                // {B}.
                val newDevices =
                    if (turnOn) panicSettings.enabledLightDevices + DeviceId(deviceId)
                    else panicSettings.enabledLightDevices - DeviceId(deviceId)

                val newPanicSettings = panicSettings.copy(enabledLightDevices = newDevices)

                val newSettings = when (panicTriggerType) {
                    PanicTriggerType.MANUAL -> it.copy(manualPanicSettings = newPanicSettings)
                    PanicTriggerType.AUTOMATION -> it.copy(automationPanicSettings = newPanicSettings)
                }

                // This is set before the save starts, so the next toggle chains on this edit.
                pendingSettings = newSettings
                updatePanicSettings(newSettings)
            }
        }
    }

    override
    fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()

            try {
                // If the load fails, the previous value is kept.
                emergencySettings = GetEmergencySettingsInteractor(panicRepository).invoke()
            } catch (e: CancellationException) {
                // do nothing
            } catch (e: Exception) {
                // Errors are logged, and the loading indicator is still stopped below.
                ArloLog.w(TAG, "Error during panic settings get", e)
            }

            view?.stopLoading()
            updateView()
        }
    }

    private fun updatePanicSettings(settings: EmergencySettings) {
        presenterScope.launch {
            view?.startLoading()

            try {
                // After a failed save, emergencySettings keeps the old value, so updateView shows
                // the last saved selection rather than the user's edit.
                emergencySettings =
                    UpdateEmergencySettingsInteractor(panicRepository, settings).invoke()
                ArloLog.d(TAG, "Successfully set panic settings")
            } catch (e: CancellationException) {
                // do nothing
            } catch (e: Exception) {
                ArloLog.w(TAG, "Failed to set panic settings!", e)
            }

            // The identity check clears the pending edit only when it is this save's edit. If the
            // user toggled again meanwhile, pendingSettings is a newer object and stays.
            if (pendingSettings === settings) pendingSettings = null

            view?.stopLoading()
            updateView()
        }
    }

    /**
     * This queries afresh on every refresh; nothing is cached.
     */
    private suspend fun getLightDevices(): List<ArloDevice> =
        getDevicesBySupportedActionTypeInteractor(DeviceActionType.LightOn)

    private fun updateView() {
        val panicSettings = emergencySettings
        if (panicSettings == null) {
            ArloLog.e(TAG, "Failed to get panic properties is null!")
            return
        }

        val panicProperty = when (panicTriggerType) {
            PanicTriggerType.MANUAL -> panicSettings.manualPanicSettings
            PanicTriggerType.AUTOMATION -> panicSettings.automationPanicSettings
        }

        // The update runs in a coroutine because getLightDevices suspends. panicProperty is
        // captured before launch, so it reflects the settings at call time.
        presenterScope.launch {
            view?.let {
                val allDevices = getLightDevices()
                // The ids are unwrapped to plain strings to match setDevices.
                val enabledDevice = panicProperty.enabledLightDevices.map { deviceId -> deviceId.value }
                it.setDevices(allDevices, enabledDevice)
            }
        }
    }
}
