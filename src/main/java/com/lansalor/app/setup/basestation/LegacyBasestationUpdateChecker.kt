/*
 * Checks for a base station firmware update by requesting the gateway's device info through the
 * firmware API and then reading the result off the gateway itself. start cancels any earlier
 * request, then requestDevices sends one and keeps its Cancellable in request until a response or
 * error arrives. The success callback feeds the response into the gateway's resource discoverer
 * before start's lambda inspects availableUpdateInfo.
 */
package com.lansalor.app.setup.basestation

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class LegacyBasestationUpdateChecker(
    gateway: GatewayArloSmartDevice
) : BasestationUpdateChecker(gateway) {

    companion object {
        private const val TAG = "LegacyBasestationUpdateChecker"
    }

    private var request: Cancellable? = null

    override fun start(processor: OnUpdateCheckedListener?) {
        // Cancelling first means repeated start calls replace the outstanding request instead of
        // stacking a second one.
        stop()

        requestDevices { success: Boolean, message: String? ->
            if (success) {
                // This relies on onSuccess having already passed the response to
                // deviceResourcesDiscoverer; a null availableUpdateInfo after that means no
                // update.
                if (gateway.availableUpdateInfo == null) {
                    ArloLog.d(TAG, "BaseStation is already up-to-date with version " + gateway.swVersion, true)
                    processor?.onSuccess(false)
                } else {
                    ArloLog.d(TAG, "BaseStation has available update: ${gateway.availableUpdateInfo?.version}", true)
                    processor?.onSuccess(true)
                }
            } else {
                ArloLog.d(TAG, "BaseStation FW update check failed", true)
                // The message comes from the DeviceMessengerException and may be null.
                processor?.onFailure(message)
            }
        }
    }

    override fun stop() {
        // With nothing outstanding this does nothing, since both callbacks null the field on
        // completion.
        request?.cancel()
        request = null
    }

    private fun requestDevices(processor: ((Boolean, String?) -> Unit)?) {
        // This local shadows the field; this.request below and the qualified references in the
        // callbacks refer to the field.
        val request = object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                ArloLog.d(TAG, "requestDevices success")
                gateway.deviceResourcesDiscoverer.onSuccess(response)
                // Cleared before processor runs, so a stop or restart triggered from the listener
                // finds no finished handle to cancel.
                this@LegacyBasestationUpdateChecker.request = null
                processor?.invoke(true, null)
            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.e(TAG, "requestDevices error")
                this@LegacyBasestationUpdateChecker.request = null
                processor?.invoke(false, error.message)
            }
        }
        // Gateways matched by isVideoDoorbellWiredAP are queried with getCameras; all others with
        // getBasestation.
        this.request = if (DeviceModelUtils.isVideoDoorbellWiredAP(gateway)) {
            DeviceFirmwareApiUtils.getFirmwareApi(gateway).getCameras(request)
        } else {
            DeviceFirmwareApiUtils.getFirmwareApi(gateway).getBasestation(request)
        }
    }
}
