/*
 * Builds the erase interactor for a privacy-center device. For a smart hub, it erases on the hub
 * itself. For any other device, it uses the device's parent, and the device's own id is passed on
 * as the camera id.
 */
package com.lansalor.app.privacycenter

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.model.ArloDevice

class EraseLocalStoragesInteractorFactory(
    private val deviceUtils: DeviceUtils
) : EraseLocalStorageInteractorFactory {

    override fun createInteractor(device: ArloDevice): EraseLocalStoragesOfBaseStationInteractorImpl {
        // For example, a camera whose parentId is "bs1" looks up "bs1", and a hub looks up its own
        // deviceId.
        val bsDeviceId = if (device.isSmartHub) device.deviceId else device.parentId
        val baseStationDevice = deviceUtils.getBaseStation(bsDeviceId)
        // When no base station is found, the method logs an error and throws a plain Exception, so
        // callers must catch it.
        if (baseStationDevice == null) {
            val message = "WE CAN'T ERASE LOCAL STORAGE AS THERE NO BS FOR SUCH ID $bsDeviceId"
            ArloLog.e(TAG, message)
            throw Exception("There no such BaseStation")
        } else {
            // For a hub, the camera id is null. Otherwise it is the device's own deviceId.
            val cameraDeviceId = if (device.isSmartHub) null else device.deviceId
            val erasePrivacyCenterUseCase = EraseLocalStoragesOfBaseStationInteractorImpl(
                baseStationDevice,
                cameraDeviceId)
            return erasePrivacyCenterUseCase
        }

    }


}
