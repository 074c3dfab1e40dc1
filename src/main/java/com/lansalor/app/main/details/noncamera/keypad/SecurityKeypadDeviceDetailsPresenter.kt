/*
 * Presents details for a security keypad by reusing the shared non-camera presenter for device,
 * notification, calendar and scenario handling, and adds an active-mode stream on top. Each time
 * the view becomes visible, the base behaviour runs first and then a collection of the active mode
 * starts, pushing each emitted state into the view.
 */
package com.lansalor.app.main.details.noncamera.keypad

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.main.details.noncamera.securityhub.SecurityHubDetailsContract
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor

class SecurityKeypadDeviceDetailsPresenter(
    device: ArloSmartDevice,
    notificationManager: DeviceNotificationManager,
    getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory: NonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor: GetListOfScenariosInteractor,
    private val getActiveModeInteractor: GetActiveModeInteractor
) : NonCameraDeviceDetailsPresenter(
    device,
    notificationManager,
    getCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor
) {

    override fun onViewVisible() {
        super.onViewVisible()
        subscribeToActiveMode()
    }

    /**
     * Runs through the inherited execute helper. collect suspends for as long as the flow keeps
     * emitting, so each onViewVisible call asks execute to run another collection.
     */
    private fun subscribeToActiveMode() = execute {
        runCatching {
            // Emissions are dropped when the current view does not implement
            // SecurityHubDetailsContract.View, because the as? cast then yields null.
            getActiveModeInteractor().collect { state ->
                (view as? SecurityHubDetailsContract.View)?.setActiveMode(state)
            }
        }.onFailure {
            // Any exception thrown by the interactor or during collection ends this collection and
            // is only logged, so no error reaches the view.
            ArloLog.e(TAG, "Error when getting modes", it)
        }
    }

    override val deviceKeyConstant: String = "com.lansalor.app.SECURITY_KEYPAD"

}
