/*
 * Switches a siren on or off through the device firmware API and suspends until the device
 * answers. Both public methods move to the IO dispatcher and call switchSirenState. It finds the
 * module by unique id, records the target state on it, sends the request and resumes from the
 * callback. On success they return a new Alarm.Siren carrying the resulting state and the local
 * time.
 */
package com.lansalor.app.alarm.impl.alarm.siren

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.impl.siren.SirenAlarmRemoteDataStore
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * [SirenAlarmRemoteDataStoreImpl] takes actions on the siren alarm
 */
class SirenAlarmRemoteDataStoreImpl(
    private val deviceUtils: DeviceUtils
) : SirenAlarmRemoteDataStore {

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun activateSiren(sirenUniqueId: String): Alarm.Siren {
        // Any RemoteDataStoreAccessException from the switch propagates from here, so an ACTIVATED
        // siren is returned only after the device confirmed.
        withContext(Dispatchers.IO) {
            switchSirenState(sirenUniqueId, enabled = true)
        }

        // The timestamp is the local clock at confirmation; nothing from the device response is
        // used.
        return Alarm.Siren(
            id = sirenUniqueId,
            state = AlarmState.ACTIVATED,
            lastUpdateTimestamp = System.currentTimeMillis()
        )
    }

    /**
     * Will switch the siren state to [enabled] and resume once the device has answered the request.
     *
     * @param sirenUniqueId the unique id of the siren to change the state of
     *
     * @throws RemoteDataStoreAccessException in case of any error
     */
    @Suppress("LongMethod")
    @Throws(RemoteDataStoreAccessException::class)
    private suspend fun switchSirenState(sirenUniqueId: String, enabled: Boolean): Unit = suspendCancellableCoroutine<Unit> { cont ->
        val sirenModule = deviceUtils.getModuleByUniqueId(sirenUniqueId, SirenModule::class.java)
        // With no module found, the coroutine fails before any request is sent, so
        // switchingToState is never touched.
        if (sirenModule == null) {
            ArloLog.e(TAG, "Unable to find associate siren module for $sirenUniqueId")
            cont.resumeWithException(RemoteDataStoreAccessException("Unable to find associate siren module for $sirenUniqueId"))
        } else {
            val sirenState = if (enabled) SirenState.on else SirenState.off
            // Set before sending and cleared by both callbacks, so the module shows a pending
            // target only while the request is outstanding.
            sirenModule.switchingToState = sirenState
            DeviceFirmwareApiUtils.getFirmwareApi(sirenModule)
                .setSirenState(
                    sirenState,
                    getDefaultDurationOrNull(sirenModule),
                    getDefaultVolumeOrNull(sirenModule),
                    true,
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            // Properties nested under "properties" are preferred. Either way the
                            // module is updated from the response before the coroutine resumes.
                            if (response.has("properties")) {
                                val properties = response.getJSONObject("properties")
                                sirenModule.parsePropertiesJsonObject(properties)
                                sirenModule.switchingToState = null
                                cont.resume(Unit)
                            } else {
                                // Without a "properties" object the whole response is parsed instead.
                                ArloLog.e(TAG, "No properties in response: $response")
                                sirenModule.parsePropertiesJsonObject(response)
                                sirenModule.switchingToState = null
                                cont.resume(Unit)
                            }
                        }

                        override fun onError(error: DeviceMessengerException) {
                            sirenModule.switchingToState = null
                            // Only the device error's message is carried into the thrown
                            // exception.
                            cont.resumeWithException(RemoteDataStoreAccessException("Switch siren state siren request failed. Error: ${error.message}"))
                        }
                    }
                )
        }
    }

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun deactivateSiren(siren: Alarm.Siren): Alarm.Siren {
        // Only siren.id is used from the argument. The result is a fresh Alarm.Siren marked
        // CANCELLED with the current time.
        withContext(Dispatchers.IO) {
            switchSirenState(siren.id, enabled = false)
        }

        return Alarm.Siren(
            id = siren.id,
            state = AlarmState.CANCELLED,
            lastUpdateTimestamp = System.currentTimeMillis()
        )
    }

    /**
     * A SecuritySirenModule gets null, so no volume is passed to setSirenState; every other siren
     * module gets the fixed value 8.
     */
    private fun getDefaultVolumeOrNull(sirenModule: SirenModule): Int? {
        return if (sirenModule is SecuritySirenModule) null else 8
    }

    /**
     * Same split as the volume: null for a SecuritySirenModule, 86400 for any other siren module.
     */
    private fun getDefaultDurationOrNull(sirenModule: SirenModule): Int? {
        return if (sirenModule is SecuritySirenModule) null else 86400
    }

}
