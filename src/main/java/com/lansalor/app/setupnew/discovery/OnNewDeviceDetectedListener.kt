package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.SyncedDevice

/**
 * Called on the main looper when a detector reports a device; the gateway id is the one the device
 * was found on.
 */
interface OnNewDeviceDetectedListener {
	/** Fired when a new device is detected
	 * @param gatewayDeviceId gateway ID syncedDevice was detected on
	 * @param syncedDevice Detected syncedDevice
	 */
	fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice)
}
