/*
 * Doorbell presenter that passes all five dependencies unchanged to
 * NonCameraDeviceDetailsPresenter and adds only a device key string, so the behaviour comes from
 * that base class.
 */
package com.lansalor.app.main.details.noncamera.doorbell

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor

internal class AudioDoorbellDetailsPresenter(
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

    /**
     * Overrides the base class's key; the value is fixed here, so every doorbell presenter
     * instance reports the same key.
     */
    override val deviceKeyConstant: String = "com.lansalor.app.DOORBELL"
}
