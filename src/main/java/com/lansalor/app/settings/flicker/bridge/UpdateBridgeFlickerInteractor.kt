/*
 * Turns the callback-based setFlicker firmware call into a suspending function that returns once
 * the device answers. It sends the requested mode and auto default. It then copies the mode and
 * autoDefault the bridge echoes back under properties.antiFlicker into bridgeInfo, so later reads
 * reflect the device's reply rather than the request. Parse errors and messenger errors resume the
 * caller with a failure, which the presenter catches around invoke.
 */
package com.lansalor.app.settings.flicker.bridge

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

class UpdateBridgeFlickerInteractor
/**
 * Create new instance of this interactor
 *
 * @param bridgeInfo [BridgeInfo]
 */(
    private val bridgeInfo: BridgeInfo,
    private val flickerVersion: Int,
    private val iFlickerDefault: Int
) {


    //                  --------------------------------------------------- [ Methods ] ---------------------------------------------------                  \\

    /**
     * Invoke method to execute current interactor
     *
     * @return [Unit]
     */
    suspend fun invoke() = suspendCoroutine<Unit> { continuation ->
        val singleResumeContinuation = SingleResumeContinuation(continuation)

        DeviceFirmwareApiUtils.getFirmwareApi(bridgeInfo).setFlicker(
            flickerVersion,
            iFlickerDefault,
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        // A response without properties throws JSONException here and is reported
                        // as a failure.
                        val propertiesJsonObject =
                            response.getJSONObject("properties")

                        // When antiFlicker is absent, nothing is stored, yet the call still
                        // resumes with success.
                        if (propertiesJsonObject.has("antiFlicker")) {
                            val antiFlickerJsonObject =
                                propertiesJsonObject.getJSONObject("antiFlicker")

                            // These locals shadow the constructor values, so bridgeInfo receives
                            // what the device reports; a reply of mode 2 and autoDefault 1 stores
                            // 2 and 1 whatever was requested.
                            val flickerVersion =
                                antiFlickerJsonObject.getInt("mode")

                            bridgeInfo.setflickerVersion(flickerVersion)

                            val iFlickerDefault =
                                antiFlickerJsonObject.getInt("autoDefault")
                            bridgeInfo.setflickerVersionAutoDefault(iFlickerDefault)
                        }

                        singleResumeContinuation.resumeWith(Result.success(Unit))
                    } catch (e: JSONException) {
                        ArloLog.e(
                            TAG,
                            "Error Parsing JSON from BS response for antiFlicker",
                            e
                        )

                        singleResumeContinuation.resumeWith(Result.failure(e))
                    }
                }

                // Transport or device errors are logged as warnings and passed to the caller
                // unchanged.
                override fun onError(messengerException: DeviceMessengerException) {
                    ArloLog.w(TAG, "Flicker set failed", messengerException)
                    singleResumeContinuation.resumeWith(Result.failure(messengerException))
                }
            }
        )
    }

}
