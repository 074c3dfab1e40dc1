/*
 * Wraps a SoftAPDevice socket so callers can open it, send requests and get parsed results through
 * suspend calls. openSocketConnection registers this object as the transport listener, and the
 * onConnected and onError callbacks set a flag that waitUntil polls. sendRequest reconnects a
 * dropped socket, sends through send, retries on failure and unwraps the JSON reply into opData or
 * an exception. openSocketConnection must run before the other methods, because it is the only
 * place that sets device.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApResponseException
import com.lansalor.app.utils.waitUntil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.valnorix.exception.SoftAPError
import com.valnorix.manager.SoftAPDevice
import com.valnorix.transport.ApDeviceRequest
import com.valnorix.transport.ResponseListener
import com.valnorix.transport.TransportListener
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject

class SoftApDeviceWrapper : TransportListener {
    private lateinit var device: SoftAPDevice
    /**
     * Counts failed sendRequest attempts made while the socket was down; it is reset when a
     * request starts on a connected socket or just before throwing.
     */
    private var connectionTry = 0
    /**
     * Set only while openSocketConnection is waiting, so connect or error callbacks that arrive at
     * other times do nothing.
     */
    private var connectionCallback: ((Boolean) -> Unit)? = null

    override fun onConnected() {
        ArloLog.d(TAG, "SoftAp socket connected. Ready to work")
        connectionCallback?.invoke(true)
    }

    override fun onDisconnect() {
        ArloLog.d(TAG, "SoftAp socket connection lost")
    }

    override fun onError(error: SoftAPError?) {
        ArloLog.e(TAG, "SoftAp socket connection error: ${error?.errorMessage}", error?.cause)
        connectionCallback?.invoke(false)
    }

    suspend fun openSocketConnection(device: SoftAPDevice): Boolean {
        ArloLog.d(TAG, "Open Soft AP socket connection")
        this.device = device

        var isConnected = false
        connectionCallback = { isConnected = it }

        device.init(this)
        try {
            waitUntil(CONNECTION_TIMEOUT_MILLIS) { isConnected }
        } catch (e: TimeoutCancellationException) {
            ArloLog.d(TAG, "SoftAp socket connection timed out")
        }

        connectionCallback = null
        // Returns the device's own state rather than the flag, so a timeout still reports whether
        // the socket really connected.
        return device.isConnected()
    }

    fun closeSocketConnection() {
        device.shutDown()
        ArloLog.d(TAG, "SoftAp socket connection closed manually")
    }

    suspend fun sendRequest(request: ApDeviceRequest): String {
        return try {
            if (device.isConnected()) {
                connectionTry = 0
            } else {
                reconnect()
            }
            send(request)
        } catch (e: Exception) {
            // A failure on a connected socket is thrown at once. Otherwise the call retries
            // recursively: attempts with counts 0 and 1 retry, and the next failure throws once
            // the count reaches 2.
            if (device.isConnected() || connectionTry >= CONNECTION_RETRY_COUNT) {
                connectionTry = 0 // Reset try count before throwing.
                throw SoftApNetworkConnectionException(
                    "Could not open socket connection: ${e.message}",
                    e,
                )
            }
            connectionTry++
            return sendRequest(request)
        }.also {
            // This runs outside the try, so response errors are never retried. The return inside
            // also makes opData the result on SUCCESS; any other opStatus throws with
            // opData.message.
            val jsonResponse = JSONObject(it)
            when (jsonResponse.getString("opStatus")) {
                "SUCCESS" -> {
                    return jsonResponse.getString("opData")
                }
                else -> throw SoftApResponseException(
                    jsonResponse.getJSONObject("opData").getString("message"),
                )
            }
        }
    }

    private suspend fun send(request: ApDeviceRequest): String {
        // The listener fills this pair with data on a reply or with the error on failure, and
        // waitUntil polls until either slot is set.
        var response: Pair<String?, SoftAPError?> = Pair(null, null)
        device.sendRequest(
            request,
            object : ResponseListener {
                override fun onError(error: SoftAPError?) {
                    response = Pair(null, error)
                }

                override fun onRequestSent() {
                    ArloLog.d(TAG, "request ${request.operationType} has been sent")
                }

                override fun onResponseReceived(header: String, data: String) {
                    ArloLog.d(TAG, "receive response: $data")
                    response = Pair(data, null)
                }
            },
        )

        // Waiting for response for a certain timeout.
        // On timeout, close the socket connection to force
        // reconnect for the next request.
        try {
            waitUntil(RESPONSE_RECEIVE_TIMEOUT_MILLIS) {
                response.first != null || response.second != null
            }
        } catch (e: TimeoutCancellationException) {
            // The socket is closed so the next sendRequest sees it disconnected and reconnects.
            // Because response is still empty, the exception below is thrown.
            closeSocketConnection()
        }
        return response.first ?: throw SoftApResponseException(
            "SoftAp response ${response.second?.errorCode}: ${response.second?.errorMessage}",
            response.second?.cause,
        )
    }

    private suspend fun reconnect() {
        ArloLog.d(TAG, "Socket connection dropped. Trying to reconnect")
        // This makes at most 2 tries and waits 5 s after each failed one, including the last. If
        // both fail it returns quietly, and send then fails on the closed socket.
        repeat(OPEN_SOCKET_RETRY_COUNT) {
            if (openSocketConnection(device)) return
            delay(OPEN_SOCKET_RETRY_DELAY_MILLIS)
        }
    }

    companion object {
        private const val CONNECTION_TIMEOUT_MILLIS = 5_000L

        private const val OPEN_SOCKET_RETRY_COUNT = 2
        private const val OPEN_SOCKET_RETRY_DELAY_MILLIS = 5_000L

        private const val CONNECTION_RETRY_COUNT = 2

        private const val RESPONSE_RECEIVE_TIMEOUT_MILLIS = 10_000L
    }
}
