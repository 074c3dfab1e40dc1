/*
 * Tells the server that the user acted on or ignored one engagement for a single device. On
 * success it clears that engagement in the device's pending model, reports back, and asks for the
 * features to be fetched again. Without a pending model, only the request and callback run.
 */
package com.lansalor.app.arlosmart.client

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class DeviceEngagementsPendingClient constructor(
    private val device: ArloSmartDevice,
    private val engagementsPending: EngagementsPendingModel?,
) {
    companion object {
        /**
         * Looks up the device's pending engagements by deviceId. A null model leaves the client
         * with nothing local to update.
         */
        @JvmStatic
        fun create(device: ArloSmartDevice, arloSmart: ArloSmartModel?): DeviceEngagementsPendingClient {
            return DeviceEngagementsPendingClient(device, arloSmart?.getDeviceEngagementsPending(device.deviceId))
        }
    }

    /**
     * Generates Java overloads for the defaults. The callback receives true and null on success,
     * or false and the server's message on failure.
     */
    @JvmOverloads
    open fun setEngaged(engagement: Engagement, ignore: Boolean = false, callback: (Boolean, String?) -> Unit = { _, _ -> }) {
        val request = JSONObject()

        // Putting a null value removes the key in org.json, so a device without an owner sends no
        // ownerId.
        request.put("ownerId", device.ownerPerson?.ownerId)
        request.put("deviceId", device.deviceId)
        request.put("popupName", engagement.parameterName)
        request.put("ignore", ignore)

        HttpApi.getInstance()
            .updateArloSmartEngagementsDevice(request, object: OnSuccessProcessor {
                override fun onSuccess() {
                    // Runs before the callback, so callers see the cleared state. On failure the
                    // local entry stays pending.
                    engagementsPending?.set(engagement, false)
                    callback(true, null)
                    HttpApi.getInstance().getArloSmartFeatures(null)
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    ArloLog.w(TAG, "Error during sending updateArloSmartEngagementsDevice request: $errorMessage")
                    callback(false, errorMessage)
                }
            })
    }
}
