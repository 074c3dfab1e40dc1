/*
 * Sets a siren's state through the device firmware API and turns that callback-based request into
 * a suspending call. The requested state is first recorded on the module as its switching-to
 * state, and then the request is sent. On success, the returned properties are parsed into the
 * module and a manual activation event is reported. Errors or a missing properties object fail the
 * coroutine instead. Every completion path, including cancellation, resets the switching-to state
 * to null.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class SetSirenStateInteractor(
    private val sirenManualActivationEventInteractor: SirenManualActivationEventInteractor,
    private val updateSirenSwitchingToStateInteractor: UpdateSirenSwitchingToStateInteractor
) {
    /**
     * This overload is for callback users: it runs the suspending invoke through executeAsync on
     * the given context, which is the main dispatcher by default.
     */
    @JvmOverloads
    fun invoke(
        sirenModule: SirenModule,
        sirenState: SirenState,
        callback: Callback<Unit>,
        coroutineContext: CoroutineContext = Dispatchers.Main
    ) = executeAsync(callback, coroutineContext) { invoke(sirenModule, sirenState) }

    suspend operator fun invoke(
       sirenModule :SirenModule,
        sirenState: SirenState
    ) : Unit = suspendCancellableCoroutine { continuation ->
        val updateState={
                it:SirenState?-> updateSirenSwitchingToStateInteractor.invoke(sirenModule,it)
        }
        // The module is marked as switching before the request goes out, so the pending state is
        // visible while the response is awaited.
        updateState(sirenState)
        val callback = object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                val handleOnFailure : (Throwable)-> Unit = {
                    error -> ArloLog.e(TAG,"Error parsing siren properties",error)
                    updateState(null)
                    continuation.resumeWithException(error)
                }
                // Parsing and the activation event run inside runCatching, so an exception from
                // either resumes the coroutine with that error instead of escaping the device
                // callback.
                response.takeIf { it.has(PROPERTIES) }?.runCatching {
                    sirenModule.parsePropertiesJsonObject(getJSONObject(PROPERTIES))
                    sirenManualActivationEventInteractor.invoke(sirenModule)
                }?.onSuccess {
                    updateState(null)
                    continuation.resume(Unit)
                }?.onFailure {
                    handleOnFailure(it)
                }?: run {
                    // This branch is reached only when the response has no properties object,
                    // because takeIf then yields null and skips the whole runCatching chain.
                    updateState(null)
                    continuation.resumeWithException(IllegalStateException("No properties in response: $response"))
                }

            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.e(TAG,"Error setting siren state",error)
                updateState(null)
                continuation.resumeWithException(error)
            }
        }
        // Security siren modules pass null for duration and volume, while other modules pass the
        // fixed values from the helpers below.
        val callable = DeviceFirmwareApiUtils.getFirmwareApi(sirenModule).setSirenState(sirenState, getDefaultDurationOrNull(sirenModule), getDefaultVolumeOrNull(sirenModule),true,callback)
        // Cancelling the coroutine cancels the pending firmware request and clears the switching-to state.
        continuation.invokeOnCancellation {
            callable.cancel()
            updateState(null)
        }
    }

    companion object {
        private const val  PROPERTIES = "properties"
    }
    private fun getDefaultVolumeOrNull(sirenModule: SirenModule) =
        if (sirenModule is SecuritySirenModule) null else 8

    private fun getDefaultDurationOrNull(sirenModule: SirenModule): Int? {
        if (sirenModule is SecuritySirenModule) return null
        return 86400
    }
}
