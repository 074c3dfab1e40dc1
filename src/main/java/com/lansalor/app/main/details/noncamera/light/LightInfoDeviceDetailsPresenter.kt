/*
 * Light details presenter that adds nothing to the shared non-camera behavior except the key under
 * which the light is handed on; every constructor argument goes straight to
 * NonCameraDeviceDetailsPresenter in the same order.
 */
package com.lansalor.app.main.details.noncamera.light

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor

/**
 * It keeps no state of its own; notification, calendar and scenario handling all come from the
 * base class.
 */
class LightInfoDeviceDetailsPresenter(
    device: ArloSmartDevice,
    notificationManager: DeviceNotificationManager,
    getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory: NonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor: GetListOfScenariosInteractor
) : NonCameraDeviceDetailsPresenter(
    device,
    notificationManager,
    getCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor
) {

    // The settings screen finds the light by its unique id under this key.
    override val deviceKeyConstant: String = "com.lansalor.app.LIGHT"
}
