/*
 * Sends a floodlight sensitivity change to a camera's firmware API and turns the reply into either
 * a Success holding the refreshed CameraInfo or an Error holding a NightModeSettingsError. execute
 * creates a transaction context, builds the JSON payload, and calls setCameraProperties.
 * handleSuccess then checks the reply's action, and parseSuccessResponse checks the reply's
 * resource ID before merging any returned properties into the camera. Each failed step returns an
 * Error early, and the same ArloContext is passed down so log lines from one request share its
 * transaction.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl

import com.lansalor.app.settings.lowlight.ui4.domain.model.NightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateFloodlightSensitivityResult
import com.lansalor.app.settings.lowlight.ui4.domain.model.toNightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateFloodlightSensitivityInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import org.json.JSONException
import org.json.JSONObject

internal class UpdateFloodlightSensitivityInteractorImpl(
    private val deviceActionAdapter: DeviceActionAdapter = DeviceActionAdapter()
) : UpdateFloodlightSensitivityInteractor {

    override suspend fun execute(input: UpdateFloodlightSensitivityInput): UpdateFloodlightSensitivityResult {
        val arloContext = ArloContext.withNewTransId()
        val transId = arloContext.transactionId

        // Without a transaction ID no request is sent, and the caller gets a non-fatal internal
        // error.
        if (transId == null) {
            ArloLog.w(Companion.TAG, "Generate arlo transaction id failed")
            return UpdateFloodlightSensitivityResult.Error(NightModeSettingsError.NonFatalInternalError)
        }

        // createApiInput returns null only when building the JSON throws, which also ends the call
        // before any device request.
        val apiInput = createApiInput(arloContext, input.sensitivity) ?: return UpdateFloodlightSensitivityResult.Error(
            NightModeSettingsError.NonFatalInternalError
        )

        // The firmware API is looked up for this camera, and the request carries the transaction
        // ID created above.
        val result: DeviceFirmwareApiResult =
            DeviceFirmwareApiUtils.getFirmwareApi(input.cameraInfo).setCameraProperties(apiInput, transId)

        // Firmware errors are mapped through toNightModeSettingsError, and only a success reply
        // goes on to be checked.
        return when (result) {
            is DeviceFirmwareApiResult.Error -> UpdateFloodlightSensitivityResult.Error(result.toNightModeSettingsError())
            is DeviceFirmwareApiResult.Success -> handleSuccess(
                arloContext = arloContext,
                cameraInfo = input.cameraInfo,
                fmResult = result
            )
        }
    }

    private fun handleSuccess(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        fmResult: DeviceFirmwareApiResult.Success
    ): UpdateFloodlightSensitivityResult {
        // getString throws JSONException when the reply has no "action" field; this class does not
        // catch that exception here, so it leaves execute.
        val action = deviceActionAdapter.convert(fmResult.response.getString("action"))
        // Only the "is" action counts as confirmation. Any other action becomes OperationFailed
        // carrying the whole reply, pretty-printed with an indent of two.
        return if (action == DeviceAction.Is) {
            parseSuccessResponse(arloContext, cameraInfo, fmResult.response)
        } else {
            ArloLog.w(Companion.TAG, "Response action is not type is", null, false, arloContext)
            UpdateFloodlightSensitivityResult.Error(
                NightModeSettingsError.OperationFailed(fmResult.response.toString(2))
            )
        }
    }

    private fun parseSuccessResponse(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        response: JSONObject
    ): UpdateFloodlightSensitivityResult {
        // A resource such as "cameras/ABC" yields "ABC". A value without that prefix is left
        // unchanged and then usually fails the ID comparison below.
        val baseStationId = try {
            val resource = response.getString("resource")
            resource.removePrefix("cameras/")
        } catch (e: JSONException) {
            ArloLog.w(Companion.TAG, "Mode parsing failed", null, false, arloContext)
            return UpdateFloodlightSensitivityResult.Error(
                NightModeSettingsError.OperationFailed(response.toString(2))
            )
        }

        return if (cameraInfo.deviceId == baseStationId) {
            // A missing or non-object "properties" field is skipped and Success is still returned.
            // In that case cameraInfo is returned unchanged; otherwise the returned properties are
            // parsed into it first.
            response.optJSONObject("properties")?.let { cameraInfo.parsePropertiesJsonObject(it) }
            UpdateFloodlightSensitivityResult.Success(cameraInfo)
        } else {
            ArloLog.w(Companion.TAG, "Response camera ID doesn't match requested", null, false, arloContext)
            UpdateFloodlightSensitivityResult.Error(
                NightModeSettingsError.OperationFailed(response.toString(2))
            )
        }
    }

    /**
     * For a sensitivity of 3 this builds {"floodlight":{"alsSensitivity":3}}. Any JSONException is
     * logged and turned into null, which execute reports as an internal error.
     */
    private fun createApiInput(
        arloContext: ArloContext,
        sensitivity: Int
    ): JSONObject? =
        try {
            val floodlightPayload = JSONObject()
                .put(SENSITIVITY_KEY, sensitivity)

            JSONObject().put(FLOODLIGHT_KEY, floodlightPayload)
        } catch (e: JSONException) {
            ArloLog.w(Companion.TAG, e.localizedMessage, e, false, arloContext)
            null
        }

    companion object {
        private const val FLOODLIGHT_KEY = "floodlight"
        private const val SENSITIVITY_KEY = "alsSensitivity"
    }
}
