package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.SyncedDevice

/***
 * Detector for older devices. If detected, this deviceId is passed to [deviceDetectedListener]
 *
 * @param resource Resource prefix that indicates the [DeviceNotification] is about such a device
 * @param deviceDetectedListener Callback to be notified when a camera has been detected
 */
class LegacyNewDeviceDetector @JvmOverloads constructor(
	val resource: String, deviceDetectedListener: OnNewDeviceDetectedListener? = null
) : DeviceDetector(deviceDetectedListener) {

    /**
     * @param notification JSON notification as received from SSE call
     */
	override fun processNotification(notification: DeviceNotification) {
        // Read the device id. If present, notify listener

		if (notification.action == IBSNotification.ACTION.NEW && notification.isSuccess) {
			// Only a successful NEW action whose resource starts with the given prefix counts as a
			// detection.
			notification.resource?.let {

				// older devices are matched by a partial resource prefix
				if (it.startsWith(resource)) {
                    // read the deviceId. This is the new camera.
					val deviceId: String? = notification.deviceId
                    // An empty or missing device id is skipped, not reported.
                    if (!deviceId.isNullOrEmpty()) {
                        // notify listener
						val deviceId1 = notification.gatewayDevice.deviceId!!
						// The resource prefix is matched, but the reported device is built from
						// the notification's device id alone, with no model id.
						notifyDeviceDetected(
							deviceId1, SyncedDevice(notification.deviceId!!, null, false)
						)
					}
				}
			}
		}
	}

}
