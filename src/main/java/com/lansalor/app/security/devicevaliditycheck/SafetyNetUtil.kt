/*
 * Requests a SafetyNet attestation for the device and turns the signed verdict into a
 * DeviceValidityResponse delivered to a DeviceValidityCallback. checkIsValidDevice builds a nonce,
 * sends it with the API key to the SafetyNet client, and returns before the verdict arrives. When
 * the verdict comes back, evaluateResponse uses decodeJws to extract the JSON payload from the JWS
 * string. It then maps the integrity flags to a valid, invalid or unknown status, and that status
 * picks the callback method. Nonce failures and service failures are reported as unknown.
 */
package com.lansalor.app.security.devicevaliditycheck

import android.content.Context
import android.util.Base64

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.logger.ArloLog
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

class SafetyNetUtil {

    private val TAG = SafetyNetUtil::class.java.simpleName
    private val INVALID_NONCE = "Could not attain a valid nonce"
    private val CTS_PROFILE_MATCH = "ctsProfileMatch"
    private val BASIC_INTEGRITY = "basicIntegrity"
    private val ADVICE = "advice"
    /**
     * Replaced on every checkIsValidDevice call; the listeners below report through the callback
     * parameter they captured, not through this field.
     */
    private var callback: DeviceValidityCallback? = null

    companion object {
        private const val NULL_RESULT = "null result"
    }

    /**
     * Calls SafetyNet.attest
     */
    fun checkIsValidDevice(context: Context, googleApiKey: String, callback: DeviceValidityCallback) {
        this.callback = callback

        // The nonce is made unique per request by joining the user email with the current time in
        // milliseconds, on top of random bytes added in getRequestNonce.
        val nonce = getRequestNonce(VuezoneModel.getUserEmail() + System.currentTimeMillis())
        // When no nonce can be built, no attestation is requested and the caller hears only that
        // validity is unknown, with INVALID_NONCE as the message.
        if (nonce == null) {
            ArloLog.d(TAG, "RootCheck: Invalid Nonce - Unknown Validity")
            callback.onDeviceValidityUnknown(
                context,
                DeviceValidityResponse(
                    status = DeviceValidityResponse.ValidityStatus.DEVICE_VALIDITY_UNKNOWN,
                    appMessage = INVALID_NONCE
                )
            )
        } else {
            try {
                val client = SafetyNet.getClient(context)
                val task: Task<SafetyNetApi.AttestationResponse> = client.attest(nonce, googleApiKey)
                // The listeners run later, once the attestation task completes, so results always
                // arrive after checkIsValidDevice has returned.
                task
                    .addOnSuccessListener { response ->

                        // Indicates communication with the service was successful.
                        // Use response.getJwsResult() to get the result data.

                        val jwsResult = response.jwsResult
                        val deviceValidityResponse = evaluateResponse(jwsResult)
                        // Each status goes to its own callback method; any status other than valid
                        // or invalid, such as unknown after a JSON error, falls to
                        // onDeviceValidityUnknown.
                        when (deviceValidityResponse.status) {
                            DeviceValidityResponse.ValidityStatus.VALID_DEVICE -> {
                                callback.onValidDevice(context, deviceValidityResponse)
                            }
                            DeviceValidityResponse.ValidityStatus.INVALID_DEVICE -> {
                                callback.onInValidDevice(context, deviceValidityResponse)
                            }
                            else -> {
                                callback.onDeviceValidityUnknown(context, deviceValidityResponse)
                            }
                        }
                    }
                    .addOnFailureListener { e ->
                        // An error occurred while communicating with the service.
                        val message: String = if (e is ApiException) {
                            // An error with the Google Play Services API contains some additional details.
                            "${CommonStatusCodes.getStatusCodeString(e.statusCode)}: ${e.message}"
                        } else {
                            // A different, unknown type of error occurred.
                            e.message ?: ""
                        }
                        // For an ApiException the message is the readable status code name
                        // followed by the exception text; other errors pass their own message, or
                        // empty text when there is none.
                        callback.onDeviceValidityUnknown(
                            context,
                            DeviceValidityResponse(
                                status = DeviceValidityResponse.ValidityStatus.DEVICE_VALIDITY_UNKNOWN,
                                appMessage = message
                            )
                        )
                    }
            } catch (e: Exception) {
                ArloLog.e(TAG, "SafetynetUtil: getClient Exception - ${e.message}", e, true)
            }
        }
    }



    /**
     * A null result counts as invalid, not unknown. A payload that can't be parsed counts as
     * unknown, and only a payload with both flags true counts as valid.
     */
    private fun evaluateResponse(jwsResult: String?): DeviceValidityResponse {
        if (jwsResult == null) {
            return DeviceValidityResponse(
                status = DeviceValidityResponse.ValidityStatus.INVALID_DEVICE,
                appMessage = NULL_RESULT
            )
        }

        val decodedPayload = decodeJws(jwsResult)
        var isDevicePhysical = false
        var isMatchedToBaseProfile = false
        var deviceAdvice = ""

        try {
            val safetyNetPayload = JSONObject(decodedPayload)

            // A missing key counts as false; a key holding a non-boolean value makes getBoolean
            // throw a JSONException, which is handled below.
            isDevicePhysical = if (safetyNetPayload.has(CTS_PROFILE_MATCH)) {
                safetyNetPayload.getBoolean(CTS_PROFILE_MATCH)
            } else {
                false
            }

            isMatchedToBaseProfile = if (safetyNetPayload.has(BASIC_INTEGRITY)) {
                safetyNetPayload.getBoolean(BASIC_INTEGRITY)
            } else {
                false
            }

            deviceAdvice = if (safetyNetPayload.has(ADVICE)) {
                safetyNetPayload.getString(ADVICE)
            } else {
                ""
            }
        } catch (e: JSONException) {
            // Also reached when decodeJws returns empty text for a token that does not have three
            // parts, since JSONObject can't parse an empty string.
            return DeviceValidityResponse(
                status = DeviceValidityResponse.ValidityStatus.DEVICE_VALIDITY_UNKNOWN,
                appMessage = e.message ?: ""
            )
        }

        // For example, ctsProfileMatch true with basicIntegrity false gives INVALID_DEVICE, with
        // the advice text as appMessage, or empty text if there is no advice.
        return if (isDevicePhysical && isMatchedToBaseProfile) {
            DeviceValidityResponse(
                status = DeviceValidityResponse.ValidityStatus.VALID_DEVICE,
                appMessage = ""
            )
        } else {
            DeviceValidityResponse(
                status = DeviceValidityResponse.ValidityStatus.INVALID_DEVICE,
                appMessage = deviceAdvice
            )
        }
    }

    /**
     * The result is 24 random bytes followed by the bytes of data in UTF-8; an email of 5
     * characters plus a 13-digit timestamp yields 24 + 18 = 42 bytes.
     */
    private fun getRequestNonce(data: String): ByteArray? {
        val byteStream = ByteArrayOutputStream()
        val bytes = ByteArray(24)
        SecureRandom().nextBytes(bytes)
        try {
            byteStream.write(bytes)
            byteStream.write(data.toByteArray())
        } catch (e: IOException) {
            return null
        }
        return byteStream.toByteArray()
    }

    // The payload is the middle part of header.payload.signature
    private fun decodeJws(jwsResult: String): String {
        val jwsSplit = jwsResult.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // "h.p.s" splits into three parts and proceeds. "h.p" gives two parts and returns empty
        // text. Trailing empty parts are dropped, so "h.p." also counts as two.
        if (jwsSplit.size != 3) return ""

        // The payload is decoded with the URL-safe Base64 alphabet used by JWS, then read as UTF-8
        // text.
        val payload = Base64.decode(jwsSplit[1], Base64.URL_SAFE).toString(Charsets.UTF_8)
        return payload
    }
}
