/*
 * Builds a two-button confirmation alert for disconnecting a device from a doorbell module. The
 * outer creator hands a private alert model to AlertCreator, and the model sets the title, message
 * and buttons in its init block. The message depends on the device type and on whether the device
 * is a chime. Only the positive button runs the supplied callback.
 */
package com.lansalor.app.settings.doorbell.pair

import android.content.res.Resources

import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.utils.device.DeviceModelUtils

class DisconnectFromDeviceAlertCreator(resources: Resources,
                                       deviceType: DEVICE_TYPE,
                                       device: ArloSmartDevice,
                                       doorbellModule: DoorbellModule,
                                       positiveCallback: () -> Unit)
    : AlertCreator(DisconnectFromDoorbellAlertModel(resources, deviceType, device, doorbellModule, positiveCallback)) {

    /**
     * Constructor values are used only during init and are not stored as fields, so the model is
     * fixed once it is built.
     */
    private class DisconnectFromDoorbellAlertModel(resources: Resources,
                                                   deviceType: DEVICE_TYPE,
                                                   device: ArloSmartDevice,
                                                   doorbellModule: DoorbellModule,
                                                   positiveCallback: () -> Unit) : AlertModel() {

        init {
            title = resources.getString(R.string.a27997513699a7c522b2ceb4234d4c4bf)
            message = getMessage(resources, doorbellModule, device, deviceType)

            // The listener ignores both lambda arguments and just calls positiveCallback, so the
            // caller decides what disconnecting does.
            setPositiveButton(AlertButton(resources.getString(R.string.a0c299418be9878e7de2bb48f4e9ea7e9)) { _, _ -> positiveCallback() })
            // A null listener means the negative button runs no action of its own.
            setNegativeButton(AlertButton(resources.getString(R.string.a118febd937ce3b6ba162877de8d7beb2), null))
        }

        private fun getMessage(resources: Resources, doorbellModule: DoorbellModule, device: ArloSmartDevice, deviceType: DEVICE_TYPE) : String {
            // Both conditions must hold. For example, type doorbell with a chime device gives a
            // message naming only the module. Type doorbell with a non-chime device, or any other
            // type, gives the message with both names.
            return if (deviceType == DEVICE_TYPE.doorbell && DeviceModelUtils.isChime(device)) {
                resources.getString(R.string.a2ff7c3a4fe28effd2642b541e9dcc828, doorbellModule.deviceName)
            } else {
                resources.getString(R.string.a4db396451b4e286fa50a488aecae7152, device.deviceName, doorbellModule.deviceName)
            }
        }
    }
}
