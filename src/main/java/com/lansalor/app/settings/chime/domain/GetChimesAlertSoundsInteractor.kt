/*
 * Asks a gateway device's firmware API for its chime alert sounds and turns the JSON reply into
 * MelodyInfo objects. The callback-based API is bridged into a suspending call.
 */
package com.lansalor.app.settings.chime.domain

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.parse.JsonMapper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class GetChimesAlertSoundsInteractor(private val gateway: ArloSmartDevice) {

    /**
     * Suspends until the firmware callback resumes the continuation with either the parsed list or
     * the error.
     */
    public suspend operator fun invoke(): List<MelodyInfo> = suspendCancellableCoroutine {
        val api = DeviceFirmwareApiUtils.getFirmwareApi(gateway)

        api.getChimesAlertSounds(object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // Each level, properties and then alertSounds, is read with optional lookups, so
                // any missing level yields an empty list instead of an error.
                val properties = response.optJSONObject("properties")
                val alertSoundsJsonArray = properties?.optJSONArray("alertSounds")
                val alertSoundsJsonObjects = alertSoundsJsonArray?.let { JsonMapper.mapToListOfJSONObjects(it) }
                val sounds = alertSoundsJsonObjects?.map { MelodyInfo(it) } ?: listOf()

                it.resume(sounds)
            }

            override fun onError(error: DeviceMessengerException) {
                // A messenger error is thrown to whoever awaited invoke.
                it.resumeWithException(error)
            }
        })
    }
}
