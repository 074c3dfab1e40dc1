/*
 * Turns callback-based NFC pass requests to a security hub into suspend functions that return a
 * pass, a list of passes or Unit. Each public method switches to the injected coroutine context
 * and gets a DeviceFirmwareApi for the hub from the provider. It then sends one request and
 * suspends until the callback resumes the continuation with a mapped result or with the error.
 * Success responses are read from a "properties" object and turned into NfcPass through an NFC
 * adapter created from the factory for each response. getPassById and addPass share parseResponse
 * for the single-pass case.
 */
package com.lansalor.app.setup.nfc.repository

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceFirmwareApiAdaptersFactory
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The provider is called once per operation, so each request gets whatever API instance it returns
 * for that hub at that moment; the context defaults to Dispatchers.IO but can be replaced, for
 * example in tests.
 */
class NfcRemoteDataStoreImpl
    (
    private val deviceFirmwareApiProvider: (SecurityHub) -> DeviceFirmwareApi,
    val deviceFirmwareApiAdaptersFactory: DeviceFirmwareApiAdaptersFactory,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : NfcRemoteDataStore {

    // Sends the auth token and pass id, then resolves to the first element of the "pass" array in
    // the response, or fails as parseResponse describes.
    override suspend fun getPassById(hub: SecurityHub, passId: String): NfcPass =
        withContext(coroutineContext) {
            // The request is started inside this block so the callback object can capture cont;
            // until a callback runs, the caller stays suspended.
            suspendCancellableCoroutine { cont ->
                val deviceFirmwareApi = deviceFirmwareApiProvider(hub)

                val request = deviceFirmwareApi.getNfcPassById(
                    authToken = VuezoneModel.getToken(),
                    passId = passId,
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            parseResponse(response, cont)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.e(
                                TAG,
                                "Failed to getPassById. " + error.message,
                                error
                            )
                            // The caller sees the original DeviceMessengerException, logged first,
                            // rather than a wrapped one.
                            cont.resumeWithException(error)
                        }
                    }
                )

                // Registered after the request exists so cancelling the caller's coroutine also
                // cancels the request; a callback arriving after cancellation resumes an
                // already-cancelled continuation, which kotlinx ignores.
                cont.invokeOnCancellation { request.cancel() }
            }

        }

    // Unlike the single-pass methods, a missing "properties" object or "pass" array is not an
    // error here and yields an empty list.
    override suspend fun getPasses(hub: SecurityHub): List<NfcPass> =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { cont ->
                val deviceFirmwareApi = deviceFirmwareApiProvider(hub)
                val request = deviceFirmwareApi.getNfcPass(
                    authToken = VuezoneModel.getToken(),
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            // toString(4) pretty-prints with an indent of four spaces; the log
                            // shows null when "properties" is absent.
                            ArloLog.d(TAG, "getPasses ${properties?.toString(4)}")
                            val nfcApi = deviceFirmwareApiAdaptersFactory.createNfcAdapter()
                            val passResponseList = properties?.optJSONArray("pass")

                            val passList = mutableListOf<NfcPass>()
                            if (passResponseList != null) {
                                // If the mapper returns null, nothing is added. For a response
                                // {"properties":{"pass":[a,b]}}, the result holds two passes in
                                // array order.
                                JsonMapper.mapToListOfJSONObjects(passResponseList)
                                    ?.forEach { passResponse ->
                                        passList.add(nfcApi.mapInverse(passResponse))
                                    }
                            }

                            cont.resume(passList)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.e(
                                TAG,
                                "Failed to get NFC Pass. " + error.message,
                                error
                            )
                            cont.resumeWithException(error)
                        }
                    }
                )

                cont.invokeOnCancellation { request.cancel() }
            }
        }

    // Sends the pass with the auth token; the result comes from the response through
    // parseResponse, not from the pass argument.
    override suspend fun addPass(hub: SecurityHub, pass: NfcPass): NfcPass =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { cont ->
                val deviceFirmwareApi = deviceFirmwareApiProvider(hub)

                val request = deviceFirmwareApi.createNfcPass(
                    authToken = VuezoneModel.getToken(),
                    pass = pass,
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            parseResponse(response, cont)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.e(
                                TAG,
                                "Failed to create NFC Pass. " + error.message,
                                error
                            )
                            cont.resumeWithException(error)
                        }
                    }
                )

                cont.invokeOnCancellation { request.cancel() }
            }
        }

    // This call passes no auth token to setNfcPass and expects "pass" to be a single object, not
    // an array as in parseResponse.
    override suspend fun updatePass(hub: SecurityHub, pass: NfcPass): NfcPass =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { cont ->
                val deviceFirmwareApi = deviceFirmwareApiProvider(hub)
                val request = deviceFirmwareApi.setNfcPass(
                    pass = pass,
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            val nfcApi = deviceFirmwareApiAdaptersFactory.createNfcAdapter()

                            // Both missing levels fail with a generic Exception that carries the
                            // whole response text, not with a DeviceMessengerException.
                            if (properties == null) {
                                cont.resumeWithException(Exception("Wrong answer received: $response"))
                                return
                            }

                            val passResponse = properties.optJSONObject("pass")
                            // A "pass" array here makes optJSONObject return null, so it is
                            // reported as a wrong answer.
                            if (passResponse == null) {
                                cont.resumeWithException(Exception("Wrong answer received: $response"))
                                return
                            }

                            cont.resume(nfcApi.mapInverse(passResponse))
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.e(TAG, "Failed to update NFC Pass. " + error.message, error)
                            cont.resumeWithException(error)
                        }
                    }
                )

                cont.invokeOnCancellation { request.cancel() }
            }
        }

    // Only success or failure matters here: the body of a success response is never read.
    override suspend fun deletePass(
        hub: SecurityHub,
        passId: String
    ): Unit =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { cont ->
                val deviceFirmwareApi = deviceFirmwareApiProvider(hub)

                val request = deviceFirmwareApi.deleteNfcPass(
                    authToken = VuezoneModel.getToken(),
                    passId = passId,
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            // Any success callback completes the deletion, whatever the response
                            // holds.
                            cont.resume(Unit)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.e(
                                TAG,
                                "Failed to delete NFC Pass. " + error.message,
                                error
                            )
                            cont.resumeWithException(error)
                        }
                    }
                )

                cont.invokeOnCancellation { request.cancel() }
            }
        }

    // Resumes cont exactly once on each path: with an exception when "properties" is missing or
    // "pass" is absent, not an array or empty, otherwise with the mapped first pass.
    private fun parseResponse(response: JSONObject, cont: CancellableContinuation<NfcPass>) {
        val properties = response.optJSONObject("properties")
        val nfcApi = deviceFirmwareApiAdaptersFactory.createNfcAdapter()

        if (properties == null) {
            cont.resumeWithException(Exception("Wrong answer received: $response"))
            return
        }

        val passResponse = properties.optJSONArray("pass")
        // optJSONArray also returns null when "pass" is an object rather than an array. For
        // example, {"properties":{"pass":[]}} has length 0 and fails here instead of reaching
        // getJSONObject(0).
        if (passResponse == null || passResponse.length() == 0) {
            cont.resumeWithException(Exception("Wrong answer received: $response"))
            return
        }

        // Only the first pass of the returned array is used
        val pass = passResponse.getJSONObject(0)
        // mapInverse turns the JSON object into an NfcPass; any extra elements in the array are
        // ignored.
        cont.resume(nfcApi.mapInverse(pass))
    }

}
