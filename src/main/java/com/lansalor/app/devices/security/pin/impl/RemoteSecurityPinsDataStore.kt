/*
 * Reads, creates, updates and deletes a security hub's PINs by sending firmware requests through
 * that hub's DeviceFirmwareApi and turning the callbacks into suspending results. Each operation
 * runs on the injected coroutineContext, which defaults to IO, and goes through
 * makeFirmwarePinRequest. All operations except delete then unwrap the "properties" object.
 * Outgoing PIN values are encrypted with the hub's Encrypter and then encoded, while returned PIN
 * values are decoded and then decrypted with pinEncrypter. The encoded public key goes with get,
 * create and set requests, but not with delete.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.base.async.Cancellable
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.fingerprint.encoder.StringEncoder
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.Encrypter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Both provider lambdas are called again on every request for the given hub, so the API and
 * Encrypter are never held between calls.
 */
internal class RemoteSecurityPinsDataStore(
    private val deviceFirmwareApiProvider: (SecurityHub) -> DeviceFirmwareApi,
    private val deviceEncrypterProvider: (SecurityHub) -> Encrypter,
    private val encodedPublicKey: String,
    private val pinEncoder: StringEncoder,
    private val pinEncrypter: Encrypter,
    private val pinsFirmwareResponseAdapter: Adapter<JSONObject, SecurityPin>,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : SecurityPinsRemoteDataStore {
    override suspend fun getPins(hub: SecurityHub): List<SecurityPin> =
        withContext(coroutineContext) {
            val propertiesJsonObject = makeFirmwarePinRequestWithResult(hub) {
                    api, callback -> api.getSecurityPins(encodedPublicKey, callback)
            }

            // This runs before the pins are read. getJSONArray then throws if "pins" is absent,
            // which fails the whole call.
            hub.parsePropertiesJsonObject(propertiesJsonObject)

            val pinsJsonElements = propertiesJsonObject.getJSONArray("pins")
                .let(JsonMapper::mapToListOfJSONObjects)

            // If any single PIN fails to decrypt, the exception aborts the entire list rather than
            // skipping that entry.
            return@withContext pinsJsonElements
                .map(pinsFirmwareResponseAdapter::convert)
                .map(::decryptPin)
        }

    override suspend fun createPin(hub: SecurityHub, pin: SecurityPin): SecurityPin =
        withContext(coroutineContext) {
            // The properties must hold a "pin" object, otherwise getJSONObject throws. The
            // returned PIN is decrypted before it goes back to the caller.
            val addedPinJsonObject = makeFirmwarePinRequestWithResult(hub) {
                // encryptPin runs inside the request lambda, so an encryption failure surfaces
                // before the API method is called and nothing is sent.
                api, callback -> api.createSecurityPin(encryptPin(pin, hub), encodedPublicKey, callback)
            }
                .getJSONObject("pin")
                .let(pinsFirmwareResponseAdapter::convert)
                .let(::decryptPin)

            return@withContext addedPinJsonObject
        }

    override suspend fun updatePin(hub: SecurityHub, pin: SecurityPin): SecurityPin =
        withContext(coroutineContext) {
            // This mirrors createPin but calls setSecurityPin. The PIN's id and other fields pass
            // through unchanged by copy.
            val updatedPinJsonObject = makeFirmwarePinRequestWithResult(hub) {
                    api, callback -> api.setSecurityPin(encryptPin(pin, hub), encodedPublicKey, callback)
            }
                .getJSONObject("pin")
                .let(pinsFirmwareResponseAdapter::convert)
                .let(::decryptPin)

            return@withContext updatedPinJsonObject
        }

    override suspend fun deletePin(hub: SecurityHub, pin: SecurityPin) {
        withContext(coroutineContext) {
            // A PIN without an id throws IllegalArgumentException before any request. Delete
            // checks the raw response and does not look for "properties".
            val result = makeFirmwarePinRequest(hub) { api, callback -> api.deleteSecurityPin(requireNotNull(pin.id), callback) }
            // The action is compared ignoring case, so "DELETED" passes. Any other action,
            // including a missing one, is logged and thrown as failure.
            if (!"deleted".equals(result.optString("action"), true)) {
                ArloLog.w(TAG, "Unexpected response for security pin delete: $result")
                throw Exception("Unexpected response for security pin delete") }
        }
    }

    @Throws(Exception::class)
    private suspend fun makeFirmwarePinRequestWithResult(
        hub: SecurityHub,
        requestMethod: (DeviceFirmwareApi, DeviceMessageCallback) -> Cancellable
    ): JSONObject {
        val response = makeFirmwarePinRequest(hub, requestMethod)
        // A success callback without "properties" is still reported as an error to the caller.
        return if (response.has("properties")) {
            response.getJSONObject("properties")
        } else {
            throw Exception("Request was success but response doesn't have properties.")
        }
    }

    // Turns the callback-based firmware request into a suspending call; cancelling the coroutine cancels the request.
    private suspend fun makeFirmwarePinRequest(
        hub: SecurityHub,
        requestMethod: (DeviceFirmwareApi, DeviceMessageCallback) -> Cancellable,
    ): JSONObject =
        suspendCancellableCoroutine { continuation ->
            val cancellable = requestMethod(
                deviceFirmwareApiProvider(hub),
                object : DeviceMessageCallback {
                    // Exactly one of these callbacks is expected per request, because resuming a
                    // continuation twice throws.
                    override fun onSuccess(response: JSONObject) = continuation.resume(response)
                    override fun onError(error: DeviceMessengerException) {
                        ArloLog.w(TAG, "Security pins request failed", error)
                        continuation.resumeWithException(error)
                    }
                }
            )

            // This is registered after the request starts, so a cancellation arriving later stops
            // the in-flight firmware call.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }

    /**
     * This encrypts with the hub-specific Encrypter, never pinEncrypter. A null pin value throws
     * from requireNotNull, and a null encryption result throws IllegalStateException.
     */
    private fun encryptPin(securityPin: SecurityPin, hub: SecurityHub): SecurityPin {
        val deviceEncrypter = deviceEncrypterProvider(hub)
        val encryptedPinData = deviceEncrypter.encrypt(requireNotNull(securityPin.pin))
            ?: throw IllegalStateException("Can't encrypt pin")

        return securityPin.copy(
            pin = pinEncoder.encode(encryptedPinData)
        )
    }

    private fun decryptPin(securityPin: SecurityPin): SecurityPin {
        // Entries without a PIN value are returned as they are, so listing can include PINs whose
        // value is absent.
        if (securityPin.pin == null) return securityPin

        // Decoding reverses pinEncoder's encoding, and decryption uses the app-side pinEncrypter,
        // not the hub's Encrypter.
        val encryptedPin = pinEncoder.decode(securityPin.pin!!)
        return securityPin.copy(
            pin = pinEncrypter.decrypt(encryptedPin) ?: throw IllegalStateException("Can't decrypt pin")
        )
    }
}
