package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.SyncedDevice

/**
 * Detector for new devices. If detected, the first matching device
 * with a serial number is passed to [deviceDetectedListener]
 *
 * @param modelIds List of modelIds to be detected.
 * @param deviceDetectedListener Callback to be notified when devices are detected
 *
 */
class NewDeviceDetector @JvmOverloads constructor(
	val modelIds: Collection<String>,
	deviceDetectedListener: OnNewDeviceDetectedListener? = null
) : DeviceDetector(deviceDetectedListener) {

    /**
     * @param notification JSON notification as received from SSE call
     */
	override fun processNotification(notification: DeviceNotification) {
        // Notification must be NEW
		if (notification.action != IBSNotification.ACTION.NEW || // not new device
			notification.resourceType != HttpApi.BS_RESOURCE.newDevices || // not new device
			notification.syncedDevices == null
		) {
			// Notifications that are not NEW, not of the new-devices resource type, or have no
			// device list are ignored.
			return
		}

		// read the device id from camera. This is the new camera.
		// return the first detected one, or null
        // must contain serial
		val device: SyncedDevice = notification.syncedDevices!!.firstOrNull {
            // Only the first device whose model id is listed and whose serial number is non-blank
            // is reported; the rest of the list is ignored, and an empty list reports nothing.
            modelIds.contains(it.modelId) && !it.serialNumber.isNullOrBlank()
        } ?: return

		// notify listener
		val deviceId = notification.gatewayDevice.deviceId!!
		// The notification's gateway is used as parent id; the base class has already checked it
		// is non-null.
		notifyDeviceDetected(deviceId, device)
	}

}
