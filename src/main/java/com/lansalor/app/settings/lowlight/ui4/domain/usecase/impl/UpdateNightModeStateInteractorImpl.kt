/*
 * Sends one night-vision mode change to a camera and turns the firmware reply into a domain
 * result. execute creates a logging context with a fresh transaction id, puts the requested mode
 * into a one-key JSON body and passes it to the camera's firmware API. handleSuccess then checks
 * the reply's action, and parseSuccessResponse checks that the reply names the same camera before
 * any returned properties are applied. Most failure paths return UpdateNightModeStateResult.Error
 * instead of throwing, but a reply with no action field throws JSONException.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.usecase.impl

import com.lansalor.app.settings.lowlight.ui4.domain.model.NightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateInput
import com.lansalor.app.settings.lowlight.ui4.domain.model.UpdateNightModeStateResult
import com.lansalor.app.settings.lowlight.ui4.domain.model.toApiValue
import com.lansalor.app.settings.lowlight.ui4.domain.model.toNightModeSettingsError
import com.lansalor.app.settings.lowlight.ui4.domain.usecase.UpdateNightModeStateInteractor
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
 * deviceActionAdapter maps the reply's action string to a DeviceAction. It defaults to a new
 * instance, so callers can leave it out.
 */
internal class UpdateNightModeStateInteractorImpl(private val deviceActionAdapter: DeviceActionAdapter = DeviceActionAdapter()) :
    UpdateNightModeStateInteractor {

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val NIGHT_VISION_MODE_KEY = "nightVisionMode"
    }

    /**
     * The transaction id is created once and used for both the firmware call and the arloContext
     * that every log line of this request receives, so those log lines share it.
     */
    override suspend fun execute(input: UpdateNightModeStateInput): UpdateNightModeStateResult {
        val arloContext = ArloContext.withNewTransId()
        val transactionId = arloContext.transactionId
        // If there is no transaction id, the firmware call is never attempted and the caller gets
        // NonFatalInternalError.
        if (transactionId == null) {
            ArloLog.w(Companion.TAG, "Generate arlo transaction id failed")
            return UpdateNightModeStateResult.Error(NightModeSettingsError.NonFatalInternalError)
        }

        // A null body means JSON building failed. It is reported with the same
        // NonFatalInternalError as a missing transaction id, so the caller cannot tell the two
        // cases apart.
        val body = createApiInput(arloContext, input.spotlightMode)
            ?: return UpdateNightModeStateResult.Error(NightModeSettingsError.NonFatalInternalError)
        // The firmware API is chosen per camera from input.cameraInfo.
        val deviceFirmwareApi: DeviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(input.cameraInfo)
        // Firmware-level errors are mapped by toNightModeSettingsError. Only a Success reply is
        // inspected further.
        return when (val fmResult = deviceFirmwareApi.setCameraProperties(body, transactionId)) {
            is DeviceFirmwareApiResult.Error -> UpdateNightModeStateResult.Error(fmResult.toNightModeSettingsError())
            is DeviceFirmwareApiResult.Success -> handleSuccess(arloContext, input.cameraInfo, fmResult)
        }
    }

    private fun handleSuccess(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        fmResult: DeviceFirmwareApiResult.Success
    ): UpdateNightModeStateResult {
        // getString throws JSONException when the reply has no action key, and nothing here
        // catches it, so the exception propagates out of execute.
        val action = deviceActionAdapter.convert(fmResult.response.getString("action"))
        // Only an Is action counts as confirmation. Any other action returns OperationFailed with
        // the reply pretty-printed at a two-space indent.
        return if (action == DeviceAction.Is) {
            parseSuccessResponse(arloContext, cameraInfo, fmResult.response)
        } else {
            ArloLog.w(Companion.TAG, "Response action is not type is", null, false, arloContext)
            UpdateNightModeStateResult.Error(NightModeSettingsError.OperationFailed(fmResult.response.toString(2)))
        }
    }

    @Throws(JSONException::class)
    private fun parseSuccessResponse(
        arloContext: ArloContext,
        cameraInfo: CameraInfo,
        response: JSONObject
    ): UpdateNightModeStateResult {
        // The resource is expected in the form "cameras/<deviceId>". removePrefix turns
        // "cameras/ABC" into "ABC" and leaves a string without that prefix unchanged, and the
        // result must then equal deviceId exactly.
        val resource = try {
            response.getString("resource").removePrefix("cameras/")
        } catch (e: JSONException) {
            ArloLog.w(Companion.TAG, "Mode parsing failed", null, false, arloContext)
            return UpdateNightModeStateResult.Error(NightModeSettingsError.OperationFailed(response.toString(2)))
        }
        if (cameraInfo.deviceId != resource) {
            ArloLog.w(Companion.TAG, "Response camera ID doesn't match requested", null, false, arloContext)
            return UpdateNightModeStateResult.Error(
                NightModeSettingsError.OperationFailed(
                    response.toString(2)
                )
            )
        }

        // properties is optional. When it is absent, Success is returned with cameraInfo as it was
        // passed in. When it is present, the same cameraInfo instance is given to
        // parsePropertiesJsonObject and then returned.
        val propJsonObj = response.optJSONObject("properties")
        if(propJsonObj != null) {
            cameraInfo.parsePropertiesJsonObject(propJsonObj)
        }
        return UpdateNightModeStateResult.Success(cameraInfo)
    }

    /**
     * Builds {"nightVisionMode": <spotlightMode.toApiValue()>}. A JSONException from put is logged
     * and becomes null, which execute reports as NonFatalInternalError.
     */
    private fun createApiInput(arloContext: ArloContext, spotlightMode: DeviceCapabilities.SpotlightMode): JSONObject? {
        return try {
            JSONObject().put(NIGHT_VISION_MODE_KEY, spotlightMode.toApiValue())
        } catch (e: JSONException) {
            ArloLog.w(UpdateSpotlightStreamingInteractorImpl.TAG, e.localizedMessage, e, false, arloContext)
            return null
        }
    }
}
