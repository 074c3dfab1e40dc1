/*
 * Reports newly added devices whose model id is in modelIds and whose serial number is non-blank,
 * passing the first such device to notifyDeviceDetected. Candidates arrive two ways: pushed
 * notifications with action New on the NewDevices resource, and, only when modelIds contains
 * "AAD1001", a GET of new devices issued from start after super.start. The pending request is held
 * in newDevicesRequest, so stop or a repeated start can cancel it.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog

import org.json.JSONObject

class NewDeviceDetector @JvmOverloads constructor(val modelIds: Collection<String>, deviceDetectedListener: OnNewDeviceDetectedListener? = null) : DeviceDetector(deviceDetectedListener) {

    /**
     * Handle for the pending GET; it stays null when no GET was issued or the base station lookup
     * failed.
     */
    var newDevicesRequest: Cancellable? = null

    override fun start(gatewayId: String?) {
        super.start(gatewayId)
        if (modelIds.contains("AAD1001")) {
            ArloLog.i(TAG, "Calling GET newDevices for Audio Doorbell only.")
            // Cancelling first keeps at most one GET outstanding when start is called again.
            newDevicesRequest?.cancel()
            newDevicesRequest = callGetNewDevices()
        }
    }

    override fun stop() {
        super.stop()
        newDevicesRequest?.cancel()
    }

    override fun processNotification(notification: DeviceNotification) {
        if (notification.action == DeviceAction.New && notification.resourceType == DeviceResource.NewDevices) {
            notification.syncedDevices?.also {
                // find stops at the first match, so one notification reports at most one device.
                it.find { device ->
                    modelIds.contains(device.modelId) && !device.serialNumber.isNullOrBlank()
                }?.also { syncedDevice ->
                    notifyDeviceDetected(notification.gatewayDevice.deviceId!!, syncedDevice)
                }
            }
        }
    }

    /**
     * Evaluates to null, after logging, when no base station is known for gatewayId, which leaves
     * nothing to cancel.
     */
    private fun callGetNewDevices() = DeviceUtils.getInstance().getBaseStation(gatewayId)?.let { basestation ->
        DeviceFirmwareApiUtils.getFirmwareApi(basestation).getNewDevices(object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // A missing properties array or a non-object entry is skipped without any report.
                response.optJSONArray("properties")?.also { newDevices ->
                    for (itemIndex in 0 until newDevices.length()) {
                        newDevices.optJSONObject(itemIndex)?.also {
                            val syncedDevice = SyncedDevice(it)
                            if (modelIds.contains(syncedDevice.modelId) && !syncedDevice.serialNumber.isNullOrBlank()) {
                                notifyDeviceDetected(gatewayId!!, syncedDevice)
                                // Leaves onSuccess after the first match, so one response reports
                                // at most one device.
                                return
                            }
                        }
                    }
                }
            }

            // Failures are only logged, and the listener is not told.
            override fun onError(exception: DeviceMessengerException) {
                ArloLog.w(
                    TAG, "onHttpSSEFailed for getNewDevices call failed. isTimeout: " +
                            DeviceMessengerExceptionUtils.isTimeout(exception) + ";", exception
                )
            }
        })
    } ?: run {
        ArloLog.w(TAG, "Basestation is null")
        null
    }
}
