/*
 * Runs pin get, create, update and delete for a hub. Each call is a backend HTTP request whose
 * real result arrives as a firmware DeviceNotification carrying the same transaction id.
 * performPinsRequest starts both the request and the wait for that notification. It fails if
 * either part fails or if the two together exceed the timeout. Outgoing pin values are encrypted
 * with the hub's encrypter and encoded. Returned pins are decoded and then decrypted with
 * pinEncrypter.
 */
package com.lansalor.app.devices.security.pin.impl

import android.os.AsyncTask
import com.lansalor.app.communication.HttpApi
import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getNotifications
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.fingerprint.encoder.StringEncoder
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.logger.utils.TransactionalLogUtils
import com.lansalor.security.data.encryptor.Encrypter
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

private const val FIRMWARE_RESULT_TIMEOUT = 30000L

class RemoteSecurityPinsBackEndDataStore(
    private val deviceEncrypterProvider: (SecurityHub) -> Encrypter,
    private val encodedPublicKey: String,
    private val pinEncoder: StringEncoder,
    private val pinEncrypter: Encrypter,
    private val pinsFirmwareResponseAdapter: Adapter<JSONObject, SecurityPin>
) : SecurityPinsRemoteDataStore {

    companion object {
        /**
         * 30 seconds total, covering both the backend call and the firmware notification.
         */
        private const val RESPONSE_TIMEOUT = 30 * 1000L
    }

    /**
     * withContext(coroutineContext) runs in the caller's own context, without switching
     * dispatcher.
     */
    override suspend fun getPins(hub: SecurityHub): List<SecurityPin> = withContext(coroutineContext) {
        val response = performPinsRequest { api, transId, processor ->
            api.getSecurityPins(hub, transId, encodedPublicKey, processor)
        }

        // The hub is given the firmware response before any pins are read from it.
        hub.parsePropertiesJsonObject(response)

        // getJSONArray throws JSONException if the firmware object has no "pins" array. This
        // includes the empty JSONObject used when the notification has no properties.
        val pins = response.getJSONArray("pins")
        JsonMapper.mapToListOfJSONObjects(pins).map { pinsFirmwareResponseAdapter.convert(it) }
            .map { it.decryptPin() }
    }

    override suspend fun createPin(hub: SecurityHub, pin: SecurityPin): SecurityPin = withContext(coroutineContext) {
        // Only the outgoing copy is encrypted; the caller's pin object is left unchanged.
        val response = performPinsRequest { api, transId, processor ->
            api.createSecurityPin(hub, transId, encodedPublicKey, pin.encryptPin(hub), processor)
        }

        hub.parsePropertiesJsonObject(response)

        val createdPin = response.getJSONObject("pin")
        // The result is the pin as the firmware reports it, not the pin that was sent.
        pinsFirmwareResponseAdapter.convert(createdPin).decryptPin()
    }

    override suspend fun updatePin(hub: SecurityHub, pin: SecurityPin): SecurityPin = withContext(coroutineContext) {
        val response = performPinsRequest { api, transId, processor ->
            api.updateSecurityPin(hub, transId, encodedPublicKey, pin.encryptPin(hub), processor)
        }

        hub.parsePropertiesJsonObject(response)

        val createdPin = response.getJSONObject("pin")
        pinsFirmwareResponseAdapter.convert(createdPin).decryptPin()
    }

    override suspend fun deletePin(hub: SecurityHub, pin: SecurityPin): Unit = withContext(coroutineContext) {
        // Only the pin id is sent. The firmware result is still awaited, but its content is
        // discarded.
        performPinsRequest { api, transId, processor ->
            api.deleteSecurityPin(hub, transId, encodedPublicKey, pin.id, processor)
        }
    }

    internal fun SecurityPin.encryptPin(hub: SecurityHub): SecurityPin {
        // A null or blank pin, such as an empty value, is sent without encryption.
        if (pin.isNullOrBlank()) {
            return this
        } else {
            val encrypter = deviceEncrypterProvider.invoke(hub)
            // requireNotNull cannot fail here, because the blank check above already excluded
            // null.
            val pinData = encrypter.encrypt(requireNotNull(pin))
            if (pinData == null) {
                throw IllegalStateException("Can't encrypt pin")
            } else {
                return copy(pin = pinEncoder.encode(pinData))
            }
        }
    }

    private fun SecurityPin.decryptPin(): SecurityPin {
        // Only null skips decryption. Any non-null value, even an empty string, goes through
        // decode and decrypt.
        if (pin == null) {
            return this
        } else {
            val pinData = pinEncoder.decode(pin!!)
            val pinValue = pinEncrypter.decrypt(pinData)
            if (pinValue == null) {
                throw IllegalStateException("Can't decrypt pin")
            } else {
                return copy(pin = pinValue)
            }
        }
    }

    // Sends the backend request and waits for the firmware notification carrying the same transaction id.
    private suspend fun performPinsRequest(backendCall: (api: HttpApi, transId: String, processor: OnResultProcessor<JSONObject>) -> AsyncTask<*, *, *>): JSONObject {
        // The transaction id is what links the backend request to the matching firmware
        // notification.
        val transId = TransactionalLogUtils.generateTransId()

        // These are lateinit because they are assigned inside the coroutineScope block and read
        // after it.
        lateinit var firmwareResult: Deferred<JSONObject>
        lateinit var backendResult: Deferred<Unit>

        // On timeout, both child coroutines are cancelled and TimeoutCancellationException
        // propagates to the caller.
        return withTimeout(RESPONSE_TIMEOUT) {
            // coroutineScope returns only after both children finish. If one throws, the other is
            // cancelled and the exception is rethrown here.
            coroutineScope {
                firmwareResult = async { waitForFirmwareResult(transId) }
                backendResult = async { makeBackedRequest(backendCall, transId) }
            }

            backendResult.await()
            firmwareResult.await()
        }
    }

    private suspend fun makeBackedRequest(backendCall: (api: HttpApi, transId: String, processor: OnResultProcessor<JSONObject>) -> AsyncTask<*, *, *>, transId: String) =
        suspendCancellableCoroutine<Unit> {
            val api = HttpApi.getInstance()
            val request = backendCall.invoke(api, transId, object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    it.resume(Unit)
                }

                override fun onFailure(code: Int, error: String?) {
                    it.resumeWithException(Exception("Backend call failed: code - $code, error - $error"))
                }
            })
            // Cancellation, including the timeout, also cancels the running AsyncTask.
            it.invokeOnCancellation { request.cancel(true) }
        }

    /**
     * Takes the first notification that is a DeviceNotification with this transId and ignores
     * everything else. A null objectProperties yields an empty JSONObject.
     */
    private suspend fun waitForFirmwareResult(transId: String): JSONObject = DeviceNotificationManager
        .getNotifications()
        .filter { (it as? DeviceNotification)?.transId == transId }
        .map { it as DeviceNotification }
        .first()
        .objectProperties ?: JSONObject()
}
