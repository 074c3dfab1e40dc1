/*
 * Sends a new floodlight behavior to a camera and suspends until the device answers. execute
 * builds a nested JSON payload, hands it to the camera's firmware API with a fresh transaction id,
 * and turns the callback into a coroutine result with suspendCoroutine. On success, any returned
 * properties are parsed back into the CameraInfo before resuming. JSON errors and messenger errors
 * resume with a failed Result instead of throwing.
 */
package com.lansalor.app.settings.floodlight.domain.interactor.impl

import com.lansalor.app.settings.floodlight.domain.interactor.UpdateFloodlightBehaviorValueInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Updates the floodlight behavior value on the camera.
 */
class UpdateFloodlightBehaviorValueInteractorImpl : UpdateFloodlightBehaviorValueInteractor {

    override suspend fun execute(
        cameraInfo: CameraInfo,
        newBehaviorValue: DeviceCapabilities.SpotlightAnimation
    ): Result<Unit> {
        // Each branch below resumes the continuation exactly once; resuming twice would throw
        // IllegalStateException, and skipping a resume would leave the caller suspended.
        return suspendCoroutine { cont ->
            val context = ArloContext.withNewTransId()
            try {
                // The enum constant's name is sent as the value, so the device must accept the
                // exact Kotlin constant names.
                val floodlightBehaviorKeyValue = JSONObject()
                floodlightBehaviorKeyValue.put(FLOODLIGHT_PROPERTY_BEHAVIOR_KEY, newBehaviorValue.name)

                // The resulting payload has the shape {"floodlight": {"behavior": "<name>"}}.
                val floodlightBehaviorValue = JSONObject()
                floodlightBehaviorValue.put(FLOODLIGHT_PROPERTY_NAME_KEY, floodlightBehaviorKeyValue)

                DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setCameraProperties(
                    floodlightBehaviorValue,
                    requireNotNull(context.transactionId),
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            try {
                                // A response without a properties object still counts as success,
                                // and the cached camera state is left as it was.
                                if (response.has("properties")) {
                                    cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"))
                                }
                                cont.resume(Result.success(Unit))
                            } catch (e: JSONException) {
                                // A parse failure here is reported as a failure even though the
                                // device already accepted the request.
                                ArloLog.w(TAG, e.localizedMessage, e, false, context)
                                cont.resume(Result.failure(e))
                            }
                        }

                        override fun onError(error: DeviceMessengerException) {
                            cont.resume(Result.failure(error))
                        }
                    }
                )
            } catch (e: JSONException) {
                // Reaching here means the payload could not be built and nothing was sent to the
                // device.
                ArloLog.e(TAG, "Failed to build message. ${e.message}", e)
                cont.resume(Result.failure(e))
            }
        }
    }

    companion object {
        private const val FLOODLIGHT_PROPERTY_NAME_KEY = "floodlight"
        private const val FLOODLIGHT_PROPERTY_BEHAVIOR_KEY = "behavior"
    }
}
