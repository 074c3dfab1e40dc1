/*
 * Sensor variant of the non-camera details presenter. Every constructor argument is forwarded
 * unchanged to NonCameraDeviceDetailsPresenter, and the key below is its only addition.
 */
package com.lansalor.app.main.details.noncamera.sensor

import com.lansalor.app.main.details.noncamera.NonCameraDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor

class SensorPresenter(
    device: ArloSmartDevice,
    notificationManager: DeviceNotificationManager,
    getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory: NonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor: GetListOfScenariosInteractor
) : NonCameraDeviceDetailsPresenter(
    device, notificationManager, getCalendarEventsForDeviceInteractor,
    nonCameraNotificationInputPropertiesFactory,
    getListOfScenariosInteractor
) {

    /**
     * Sensor-specific value for the base class's deviceKeyConstant. Changing it changes the key
     * the base presenter works with for sensor devices.
     */
    override val deviceKeyConstant = "com.lansalor.app.SENSOR"

}
