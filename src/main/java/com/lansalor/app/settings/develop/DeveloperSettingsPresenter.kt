/*
 * Runs the developer action that sets up default automations for one location. The presenter
 * registers itself as the view's actions listener on bind and removes itself on unbind. Each
 * request creates the automations, loads the location's devices from cache and then adds them to
 * the automations, in that order.
 */
package com.lansalor.app.settings.develop

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.develop.domain.AddDevicesToAutomationInteractor
import com.lansalor.app.settings.develop.domain.CreateDefaultAutomationsInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch

class DeveloperSettingsPresenter(
    locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val httpApi: HttpApi,
    private val deviceUtils: DeviceUtils,
) : DeveloperSettingsContract.Presenter(), DeveloperSettingsContract.ActionsListener {

    private val locationId = locationId

    override fun bind(view: DeveloperSettingsContract.View) {
        super.bind(view)
        view.setActionsListener(this)
    }

    override fun onCreateDefaultAutomations() {
        presenterScope.launch {
            view?.startLoading()
            try {
                // A missing time zone or cached location throws IllegalArgumentException, which is
                // caught below, so the later steps are skipped.
                val timeZone = requireNotNull(TimeZoneUtils.findTimeZone())
                CreateDefaultAutomationsInteractor(locationId, timeZone, httpApi).invoke()
                val currentLocation = requireNotNull(GetUserLocationByIdFromCacheInteractor(userLocationsRepository)(locationId))
                val locationDevices = DeprecatedGetLocationDevicesInteractor(
                    location = currentLocation, deviceUtils = deviceUtils, includeBaseStation = true
                ).invoke()
                // Runs only after the automations were created and the devices loaded, and base
                // stations are included in that list.
                AddDevicesToAutomationInteractor(
                    locationId = locationId,
                    devices = locationDevices,
                    httpApi = httpApi
                ).invoke()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Default automaton definition creation failed", e)
                // A failure in any step ends the sequence and shows the exception message, and
                // steps already done are not reversed.
                view?.displayError("Error - ${e.message}")
            }
            view?.stopLoading()
        }
    }

    override fun unbind() {
        // Cleared before the base unbind, while view is still set.
        view?.setActionsListener(null)
        super.unbind()
    }
}
