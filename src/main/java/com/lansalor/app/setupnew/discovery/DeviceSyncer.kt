package com.lansalor.app.setupnew.discovery

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.SimpleAsyncSSEResponseProcessor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.app.logger.ArloLog

import org.json.JSONObject

/**
 * Used to sync new devices to a gateway.
 */
class DeviceSyncer(val deviceSyncedListener: OnDeviceSyncedListener) {

	fun syncDevice(gatewayDeviceId: String, syncedDevice: SyncedDevice) {
		syncDevices(gatewayDeviceId, listOf(syncedDevice))
	}

	/**
	 * Sync detected device with the gateway.
	 * @param gatewayDeviceId Id of the gateway to sync the device with
	 * @param syncedDevices Devices to be synced
	 */
	fun syncDevices(gatewayDeviceId: String, syncedDevices: List<SyncedDevice>) {
		val gatewayDevice: GatewayArloSmartDevice? =
			DeviceUtils.getInstance().getDeviceByDeviceId(
				gatewayDeviceId,
				GatewayArloSmartDevice::class.java
			)

		// An unknown gateway id fails the whole batch before any request is made.
		if (gatewayDevice == null) {
			// no gateway found, notify failed
			deviceSyncedListener.onDevicesSyncFailed()
			return
		}

		// is add required?
		if (syncedDevices.any { it.isAddRequired() }) {
			// yes,
			HttpApi.getInstance().addNewDevices(
				gatewayDevice,
				syncedDevices.filter { it.isAddRequired() },
				object : SimpleAsyncSSEResponseProcessor() {
				// Only failure is reported here; success is reported from parseJsonResponseObject
				// so the ids are sent once the response body arrives.
				override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
					ArloLog.d(TAG, "syncDevice onHttpFinished - $success - $errMessage")
					if (!success) {
						deviceSyncedListener.onDevicesSyncFailed()
					}
				}

				override fun onHttpSSEFailed(
					isTimeout: Boolean,
					id: Int,
					errMessage: String?,
					transId: String?
				) {
					// SSE failures, including timeouts, are treated as an ordinary failed request.
					onHttpFinished(false, id, errMessage)
				}

				override fun parseJsonResponseObject(jsonObject: JSONObject?) {
					ArloLog.d(TAG, "syncDevice parseJsonResponseObject - $jsonObject")
					// All devices are reported as synced, including those that did not need
					// adding; a null serial number throws here.
					deviceSyncedListener.onDevicesSynced(syncedDevices.map { it.serialNumber!! })
				}
			})
		} else {
			// no, report the devices as synced right away
			deviceSyncedListener.onDevicesSynced(syncedDevices.map { it.serialNumber!! })
		}
	}

    companion object {
        /**
         * Exposed as a static field so Java callers can log with the same tag.
         */
        @JvmStatic
        val TAG: String = DeviceSyncer::class.java.simpleName
    }
}
