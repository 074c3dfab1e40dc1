/*
 * Extends the shared non-camera details presenter with a live display of the active mode for a
 * security hub. Each time the view becomes visible, the hub's location is found from its unique id
 * through the cached user locations. The active mode flow of that location is then collected into
 * the view, and any failure in that chain is logged and ends the collection.
 */
package com.lansalor.app.main.details.noncamera.securityhub

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor

/**
 * Details of a security hub. Unlike the keypad, the active mode is read for the location that
 * holds the hub, looked up each time the view becomes visible.
 */
class SecurityHubPresenter(
    device: ArloSmartDevice,
    deviceNotificationManager: DeviceNotificationManager,
    getCalendarEventsForDevice: GetCalendarEventsForDeviceInteractor,
    notificationProviderUtils: NonCameraNotificationInputPropertiesFactory,
    getListOfPossibleScenarios: GetListOfScenariosInteractor,
    private val getActiveModeRepository: (locationId: String) -> ActiveModeRepository,
    private val userLocationsRepository: UserLocationsRepository
) : NonCameraDeviceDetailsPresenter(
    device,
    deviceNotificationManager,
    getCalendarEventsForDevice,
    notificationProviderUtils,
    getListOfPossibleScenarios
) {

    override fun onViewVisible() {
        // The base class's visible-time work runs before the mode subscription starts.
        super.onViewVisible()
        subscribeToActiveMode()
    }

    /**
     * The location is looked up again on each call, so a hub moved to another location shows that
     * location's mode the next time the view appears.
     */
    private fun subscribeToActiveMode() = execute {
        runCatching {
            // A hub that belongs to no cached location has no active mode to show.
            val uniqueId = device.uniqueId ?: return@runCatching
            val location = GetLocationByDeviceUniqueIdInteractor(uniqueId, userLocationsRepository)()
                ?: return@runCatching
            // collect suspends until the flow ends, so the view keeps getting updates while the
            // coroutine lives; the view is cast on each update, and the update is skipped when it
            // is not a security hub view.
            GetActiveModeInteractor(getActiveModeRepository(location.locationId)).invoke().collect { state ->
                (view as? SecurityHubDetailsContract.View)?.setActiveMode(state)
            }
        }.onFailure {
            ArloLog.e(TAG, "Error when getting modes", it)
        }
    }

    override val deviceKeyConstant: String = "com.lansalor.app.SECURITY_HUB"
}
