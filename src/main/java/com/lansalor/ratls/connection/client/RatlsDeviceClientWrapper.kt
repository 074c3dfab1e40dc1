/*
 * Sends each device request over a list of connection infos, trying them in order and moving to
 * the next one only when an attempt fails with ConnectException or SocketTimeoutException. Every
 * attempt builds a new client from the factory for the chosen entry. The callback methods keep one
 * CancellableWrapper across attempts and point it at each new call, so the handle the caller holds
 * always reaches the running attempt. The suspend methods recurse with the next index instead, and
 * wrap any other failure in a plain Exception, except cancellation.
 */
package com.lansalor.ratls.connection.client

import com.lansalor.base.async.Cancellable
import com.lansalor.ratls.connection.ConnectionInfo
import com.lansalor.ratls.connection.error.Error
import com.lansalor.ratls.metadata.Metadata
import com.lansalor.ratls.recordings.LocalRecording
import com.lansalor.ratls.utils.CancellableWrapper
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.CancellationException

class RatlsDeviceClientWrapper(
    private val deviceId: String,
    private val connectionInfos: List<ConnectionInfo>,
    private val privateKey: PrivateKey,
    private val clientCertificateChain: Array<X509Certificate>,
    private val deviceCertificate: X509Certificate
) : RatlsDeviceClient {
    /**
     * No client is cached, so each retry gets a fresh client built from that attempt's connection
     * info and the shared key and certificates.
     */
    private fun provideRatlsDeviceClient(connectionInfo: ConnectionInfo): RatlsDeviceClientImpl {
        return RatlsDeviceClientFactory(deviceId, connectionInfo, privateKey, clientCertificateChain, deviceCertificate).create()
    }

    override fun checkConnectivity(callback: () -> Unit, errorCallback: (Error) -> Unit): Cancellable {
        // Starts at index 0, so connectionInfos must hold at least one entry.
        return checkConnectivityRequest(0, CancellableWrapper(), callback, errorCallback)
    }

    private fun checkConnectivityRequest(attempt: Int, call: CancellableWrapper, callback: () -> Unit, errorCallback: (error: Error) -> Unit): Cancellable {
        // Each attempt replaces the wrapper's cancellable with its own call. Once no entries
        // remain, the caller's errorCallback gets the error from the attempt that failed last.
        call.setCancellable(provideRatlsDeviceClient(connectionInfos[attempt]).checkConnectivity(
                callback = callback,
                errorCallback = { error ->
                    retryOrFail(error, attempt, { checkConnectivityRequest(it, call, callback, errorCallback)}, { errorCallback(error)})
                }
        ))
        // Retries return the same wrapper, but only the first call's return value reaches the
        // caller.
        return call
    }

    override suspend fun getRecordings(startDate: Date, endDate: Date): List<LocalRecording> {
        return getRecordingsRequest(0, startDate, endDate)
    }

    private suspend fun getRecordingsRequest(attempt: Int, startDate: Date, endDate: Date): List<LocalRecording> {
        return try {
            // With three entries and timeouts at indexes 0 and 1, the call is tried at index 2. A
            // ConnectException there is wrapped and thrown.
            provideRatlsDeviceClient(connectionInfos[attempt]).getRecordings(startDate, endDate)
        } catch (e: Throwable) {
            when (e) {
                is ConnectException, is SocketTimeoutException -> {
                    if(connectionInfos.size > attempt + 1) {
                        getRecordingsRequest(attempt + 1, startDate, endDate)
                    } else {
                        // The last connection failure is rethrown as the cause of a plain
                        // Exception. Other errors but cancellation are wrapped the same way, so
                        // callers must inspect the cause.
                        throw Exception(e)
                    }
                }
                is CancellationException -> throw e
                else -> throw Exception(e)
            }
        }
    }

    override suspend fun getRecordings(startDate: Date, endDate: Date, cameraId: String): List<LocalRecording> {
        return getRecordingsRequest(0, startDate, endDate, cameraId)
    }

    /**
     * Follows the same retry rules as the two-argument variant and passes cameraId to every
     * attempt.
     */
    private suspend fun getRecordingsRequest(attempt: Int, startDate: Date, endDate: Date, cameraId: String): List<LocalRecording> {
        return try {
            provideRatlsDeviceClient(connectionInfos[attempt]).getRecordings(startDate, endDate, cameraId)
        } catch (e: Throwable) {
            when (e) {
                is ConnectException, is SocketTimeoutException -> {
                    if(connectionInfos.size > attempt + 1) {
                        getRecordingsRequest(attempt + 1, startDate, endDate, cameraId)
                    } else {
                        throw Exception(e)
                    }
                }
                is CancellationException -> throw e
                else -> throw Exception(e)
            }
        }
    }

    override suspend fun getMetadata(startDate: Date, endDate: Date): Metadata {
        return getMetadataRequest(0, startDate, endDate)
    }

    /**
     * Follows the same retry rules as getRecordingsRequest, only for metadata.
     */
    private suspend fun getMetadataRequest(attempt: Int, startDate: Date, endDate: Date): Metadata {
        return try {
            provideRatlsDeviceClient(connectionInfos[attempt]).getMetadata(startDate, endDate)
        } catch (e: Throwable) {
            when (e) {
                is ConnectException, is SocketTimeoutException -> {
                    if (connectionInfos.size > attempt + 1) {
                        getMetadataRequest(attempt + 1, startDate, endDate)
                    } else {
                        throw Exception(e)
                    }
                }
                is CancellationException -> throw e
                else -> throw Exception(e)
            }
        }
    }

    /**
     * An Error without a throwable can't be classified as a connection failure, so it fails at
     * once and the remaining entries are not tried.
     */
    private fun retryOrFail(error: Error, attempt: Int, retryCallback: (Int) -> Unit, errorCallback: () -> Unit) {
        error.throwable?.let {
            retryOrFail(it, attempt, retryCallback, errorCallback)
        } ?: errorCallback()
    }

    // Connection failures move on to the next connection info, if any; everything else fails right away.
    private fun retryOrFail(error: Throwable, attempt: Int, retryCallback: (Int) -> Unit, errorCallback: () -> Unit) {
        when (error) {
            is ConnectException, is SocketTimeoutException -> {
                // A retry happens only while a next index exists. With two entries, a failure at
                // attempt 0 retries at 1, and a failure at attempt 1 goes to errorCallback.
                if (connectionInfos.size > attempt + 1) {
                    retryCallback(attempt + 1)
                } else {
                    errorCallback()
                }
            }
            else -> errorCallback()
        }
    }

    override fun getFileContent(url: String, callback: (InputStream, Long) -> Unit, errorCallback: (Error) -> Unit): Cancellable {
        return getFileContentRequest(0, CancellableWrapper(), url, callback, errorCallback)
    }

    private fun getFileContentRequest(attempt: Int, call: CancellableWrapper, url: String, callback: (InputStream, Long) -> Unit, errorCallback: (Error) -> Unit): Cancellable {
        call.setCancellable(provideRatlsDeviceClient(connectionInfos[attempt]).getFileContent(
                url = url,
                callback = { stream, length -> callback(stream, length) },
                errorCallback = { error -> retryOrFail(error, attempt, { i -> getFileContentRequest(i, call, url, callback, errorCallback)}, { errorCallback(error) }) }
        ))
        return call
    }
}
