/*
 * Switches a camera's spotlight streaming setting through the firmware API and converts the reply
 * into a domain result. execute creates a logging context with a fresh transaction id, builds a
 * nested JSON body and sends it with setCameraProperties. handleSuccess accepts only an Is action,
 * and parseSuccessResponse requires the reply's resource to name the requested camera before any
 * returned properties are applied to cameraInfo. Failures come back as
 * UpdateSpotlightStreamingResult.Error holding a NightModeSettingsError, but a reply with no
 * action field throws JSONException instead.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl

import com.lansalor.app.settings.lowlight.ui4.domain.model.NightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateSpotlightStreamingResult
import com.lansalor.app.settings.lowlight.ui4.domain.model.toNightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateSpotlightStreamingInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter turns the reply's action string into a DeviceAction. It defaults to a new instance
 * when none is supplied.
 */
internal class UpdateSpotlightStreamingInteractorImpl(private val deviceActionAdapter: DeviceActionAdapter = DeviceActionAdapter()) :
    UpdateSpotlightStreamingInteractor {

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val SPOTLIGHT_KEY = "spotlight"
        private const val STREAMING_KEY = "streaming"
    }

    /**
     * One transaction id covers both the firmware request and, through arloContext, this request's
     * log lines.
     */
    override suspend fun execute(input: UpdateSpotlightStreamingInput): UpdateSpotlightStreamingResult {
        val arloContext = ArloContext.withNewTransId()
        val transactionId = arloContext.transactionId
        // If no transaction id could be generated, NonFatalInternalError is returned before the
        // camera is contacted.
        if (transactionId == null) {
            ArloLog.w(Companion.TAG, "Generate arlo transaction id failed")
            return UpdateSpotlightStreamingResult.Error(NightModeSettingsError.NonFatalInternalError)
        }

        // createApiInput returns null only after a JSONException, and that case is reported as
        // NonFatalInternalError, the same as a missing transaction id.
        val body = createApiInput(arloContext, input.type)
            ?: return UpdateSpotlightStreamingResult.Error(NightModeSettingsError.NonFatalInternalError)
        // cameraInfo selects which firmware API instance handles the request.
        val deviceFirmwareApi: DeviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(input.cameraInfo)
        // An Error from the firmware is converted by toNightModeSettingsError. A Success goes on
        // to validation of the reply.
        return when (val fmResult = deviceFirmwareApi.setCameraProperties(body, transactionId)) {
            is DeviceFirmwareApiResult.Error -> UpdateSpotlightStreamingResult.Error(fmResult.toNightModeSettingsError())
            is DeviceFirmwareApiResult.Success -> handleSuccess(arloContext, input.cameraInfo, fmResult)
        }
    }

    private fun handleSuccess(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        fmResult: DeviceFirmwareApiResult.Success
    ): UpdateSpotlightStreamingResult {
        // getString throws JSONException if "action" is missing. The exception is not caught here
        // or in execute.
        val action = deviceActionAdapter.convert(fmResult.response.getString("action"))
        // Any action other than Is is treated as a failed operation. The whole reply,
        // pretty-printed with a two-space indent, goes into OperationFailed.
        return if (action == DeviceAction.Is) {
            parseSuccessResponse(arloContext, cameraInfo, fmResult.response)
        } else {
            ArloLog.w(Companion.TAG, "Response action is not type is", null, false, arloContext)
            UpdateSpotlightStreamingResult.Error(NightModeSettingsError.OperationFailed(fmResult.response.toString(2)))
        }
    }

    @Throws(JSONException::class)
    private fun parseSuccessResponse(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        response: JSONObject
    ): UpdateSpotlightStreamingResult {
        // A missing "resource" key is caught and returned as OperationFailed. A present value is
        // stripped of a leading "cameras/", so "cameras/ABC" becomes "ABC".
        val resource = try {
            response.getString("resource").removePrefix("cameras/")
        } catch (e: JSONException) {
            ArloLog.w(Companion.TAG, "Mode parsing failed", null, false, arloContext)
            return UpdateSpotlightStreamingResult.Error(NightModeSettingsError.OperationFailed(response.toString(2)))
        }
        // Replies that name another camera, or that do not follow the "cameras/" form, are
        // rejected so they cannot change this cameraInfo.
        if (cameraInfo.deviceId != resource) {
            ArloLog.w(Companion.TAG, "Response camera ID doesn't match requested", null, false, arloContext)
            return UpdateSpotlightStreamingResult.Error(
                NightModeSettingsError.OperationFailed(
                    response.toString(2)
                )
            )
        }

        // optJSONObject returns null when "properties" is absent or is not an object. In that case
        // cameraInfo is returned untouched, and otherwise the same instance is given to
        // parsePropertiesJsonObject.
        val propJsonObj = response.optJSONObject("properties")
        if(propJsonObj != null) {
            cameraInfo.parsePropertiesJsonObject(propJsonObj)
        }
        return UpdateSpotlightStreamingResult.Success(cameraInfo)
    }

    /**
     * Builds a two-level body: a type whose name is "X" gives {"spotlight": {"streaming": "X"}}.
     * The inner object is created first so that it can be nested. A JSONException is logged and
     * returned as null.
     */
    private fun createApiInput(arloContext: ArloContext, type: DeviceCapabilities.SpotlightStreaming): JSONObject? {
        return try {
            val streamingObject = JSONObject().put(STREAMING_KEY, type.name)
            JSONObject().put(SPOTLIGHT_KEY, streamingObject)
        } catch (e: JSONException) {
            ArloLog.w(Companion.TAG, e.localizedMessage, e, false, arloContext)
            return null
        }
    }
}
