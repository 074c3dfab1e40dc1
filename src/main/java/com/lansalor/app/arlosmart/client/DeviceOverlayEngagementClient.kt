/*
 * Asks the server to dismiss one overlay for a single device. On success it marks the overlay as
 * no longer shown in the device's overlay model, then reports the outcome through a callback.
 */
package com.lansalor.app.arlosmart.client

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.app.arlosmart.overlaymessages.data.OverlayModel
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class DeviceOverlayEngagementClient constructor(
    private val device: ArloSmartDevice,
    private val overlayModel: OverlayModel?,
) {
    companion object {
        /**
         * Looks up the overlay model by deviceId. A null ArloSmartModel leaves no local state to
         * update.
         */
        @JvmStatic
        fun create(
            device: ArloSmartDevice,
            arloSmart: ArloSmartModel?
        ): DeviceOverlayEngagementClient {
            return DeviceOverlayEngagementClient(
                device,
                arloSmart?.getDeviceOverlay(device.deviceId)
            )
        }
    }

    /**
     * The callback receives true and null on success, or false with the server's message. By
     * default it does nothing.
     */
    @JvmOverloads
    open fun setOverlayDismissed(
        overlay: Overlay,
        callback: (Boolean, String?) -> Unit = { _, _ -> }
    ) {
        val request = JSONObject()

        // A null ownerId removes the key rather than sending null.
        request.put("ownerId", device.ownerPerson?.ownerId)
        request.put("deviceId", device.deviceId)
        request.put("overlayName", overlay.parameterName)

        HttpApi.getInstance()
            .dismissDeviceOverlay(request, object: OnSuccessProcessor {
                override fun onSuccess() {
                    // Unlike engagements, a dismissal does not trigger a new features fetch.
                    overlayModel?.set(overlay, false)
                    callback(true, null)
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    ArloLog.w(TAG, "Error during sending skippDeviceOverlay request: $errorMessage")
                    callback(false, errorMessage)
                }
            })
    }
}
