/*
 * Works out whether a base station can be reached over a direct RATLS connection and which
 * endpoints to use. initialize starts the RATLS status lookup, the local service lookup and three
 * certificate checks all at once on the IO dispatcher, then awaits them in a fixed order and stops
 * at the first failed check. The result goes either to callback, with a set of endpoints, or to
 * errorCallback. start runs one job at a time and cancel stops it. Several checks poll basestation
 * fields with yield until they change, each limited to a 20-second timeout.
 */
package com.lansalor.app.storage.remote.initialization

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Observer
import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.mdns.LocalServiceRepo
import com.lansalor.app.storage.remote.direct.DirectConnectionInfo
import com.lansalor.app.storage.remote.direct.RatlsIpValidator
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.app.storage.remote.token.RatlsTokenRepo
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.security.certificates.CertificatesStorage
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

class RatlsBaseStationInitializer(
    private val context: Context,
    private val basestation: BaseStation,
    private val callback: (result: Result) -> Unit,
    private val errorCallback: () -> Unit,
    private val certificatesStorage: CertificatesStorage
) {

    companion object {
        /**
         * Each limit is 20 * 1000 = 20,000 ms; when it runs out, withTimeoutOrNull gives null,
         * which initialize treats as a missing endpoint or a failed certificate check.
         */
        private const val TIMEOUT_RATLS_CONFIG_MILLIS = 20 * 1000L
        private const val TIMEOUT_PEER_CERTIFICATE_MILLIS = 20 * 1000L
        private const val TIMEOUT_DEVICE_CERTIFICATE_MILLIS = 20 * 1000L
        private const val TIMEOUT_ICA_CERTIFICATE_MILLIS = 20 * 1000L
    }

    data class Result(
        val connectionInfos: Set<DirectConnectionInfo>
    )

    /**
     * cancel stops initializationJob, but this scope itself is never cancelled in this class.
     */
    private val initializationScope = CoroutineScope(Dispatchers.IO)
    private var initializationJob: Job? = null

    fun start() {
        // A call to start while a job reference is held is ignored, so repeated calls do not run
        // initialization twice.
        if (initializationJob != null) return
        initializationJob = initializationScope.launch {
            val result = initialize()
            if (result != null) {
                callback.invoke(result)
            } else {
                errorCallback.invoke()
            }
            // The reference is cleared only if it still points to this coroutine's own job, so a
            // newer job stored by cancel followed by start is not lost.
            if (initializationJob === coroutineContext[Job]) {
                initializationJob = null
            }
        }
    }

    /**
     * withContext returns only after all of its async children finish, so even an early null waits
     * for the other lookups to end or time out.
     */
    private suspend fun initialize() = withContext(Dispatchers.IO) {
        // All five lookups start here at once; the awaits below decide the order of checks:
        // status, connections, peer, device, ICA.
        val localConnectionInfoDeferred = async {
            requestLocalConnectionInfo()
        }
        val ratlsStatusDeferred = async {
            requestRatlsStatus()
        }
        val peerCertificateDeferred = async {
            isPeerCertificateExists()
        }
        val deviceCertificateDeferred = async {
            isDeviceCertificateExists()
        }
        val icaCertificateDeferred = async {
            isIcaCertificateExists()
        }

        // Check RATLS Status
        val ratlsStatus = ratlsStatusDeferred.await()
        // A null status, from the repo's error callback, fails the same way as RATLS being
        // disabled.
        if (ratlsStatus?.isRatlsEnabled != true) {
            ArloLog.w(TAG, "Failed: ${basestation.deviceId!!}: ratls not enabled")
            return@withContext null
        }

        // Check connection info
        val remoteConnectionInfo = if (ratlsStatus.isRemoteAccessEnabled) {
            // This async is awaited at once, so the remote lookup runs in sequence and starts only
            // once remote access is known to be on.
            async {
                requestRemoteConnectionInfo()
            }.await()
        } else {
            null
        }
        val localConnectionInfo = localConnectionInfoDeferred.await()
        // This reads ratlsConfig without waiting, so it is null if the config has not loaded by
        // now.
        val ratlsConfigConnectionInfo = getLocalConnectionInfoFromRatlsConfig()
        // At least one of the three endpoints is enough to continue.
        if (remoteConnectionInfo == null && localConnectionInfo == null && ratlsConfigConnectionInfo == null) {
            ArloLog.w(TAG, "Failed: ${basestation.deviceId!!}: no connections")
            return@withContext null
        }

        // Check external peer certificate
        val peerCertificateExists = peerCertificateDeferred.await()
        // A comparison with true rejects both false and null, where null comes from a timeout or a
        // missing uniqueId.
        if (peerCertificateExists != true) {
            ArloLog.w(TAG, "Failed: ${basestation.deviceId!!}: no peer certificate")
            return@withContext null
        }

        // Check device certificate
        val deviceCertificateExists = deviceCertificateDeferred.await()
        if (deviceCertificateExists != true) {
            ArloLog.w(TAG, "Failed: ${basestation.deviceId!!}: no device certificate")
            return@withContext null
        }

        // Check ICA certificate
        val icaCertificateExists = icaCertificateDeferred.await()
        if (icaCertificateExists != true) {
            ArloLog.w(TAG, "Failed: ${basestation.deviceId!!}: no ica certificate")
            return@withContext null
        }

        // toSet drops nulls and equal entries; for example, with only a local endpoint found, the
        // result holds one entry.
        val connectionInfos = sequenceOf(
            remoteConnectionInfo,
            localConnectionInfo,
            ratlsConfigConnectionInfo
        ).filterNotNull().toSet()
        Result(connectionInfos)
    }

    fun cancel() {
        // Cancelling makes the pending await in initialize throw, so neither callback runs for a
        // cancelled job.
        initializationJob?.cancel()
        initializationJob = null
    }

    @VisibleForTesting
    internal suspend fun requestRatlsStatus(): RatlsStatus? = suspendCoroutine { continuation ->
        RatlsStatusRepo.get(basestation, {
            continuation.resume(it)
        }, {
            continuation.resume(null)
        })
    }

    @VisibleForTesting
    internal suspend fun requestRemoteConnectionInfo(): DirectConnectionInfo? =
        withTimeoutOrNull(TIMEOUT_RATLS_CONFIG_MILLIS) {
            // Check if RATLS Config available
            while (basestation.ratlsConfig == null) {
                // wait while available
                yield()
            }

            // Check ratls config remote address
            basestation.ratlsConfig?.let { ratlsConfig ->
                val ipValidator = RatlsIpValidator()
                // The loop above retries via yield until ratlsConfig appears or 20 s pass; a
                // public IP that fails validation gives null.
                if (ipValidator.validate(ratlsConfig.publicIp)) {
                    val connectionInfo =
                        DirectConnectionInfo(ratlsConfig.publicIp, ratlsConfig.port)
                    return@withTimeoutOrNull connectionInfo
                }
            }
            return@withTimeoutOrNull null
        }

    @VisibleForTesting
    internal suspend fun requestLocalConnectionInfo(): DirectConnectionInfo? =
        suspendCancellableCoroutine { continuation ->
            val singleResumeContinuation = CancellableSingleResumeContinuation(continuation)
            // The observer may be notified more than once, and every notification resumes through
            // the wrapper rather than through the raw continuation.
            val localServiceCancellable = LocalServiceRepo.getLocalService(
                context,
                basestation.deviceId!!,
                LocalServiceInfo.LocalServiceType.storage,
                object : Observer<LocalServiceInfo?> {
                    override fun onChanged(localServiceInfo: LocalServiceInfo?) {
                        if (localServiceInfo != null) {
                            val connectionInfo = DirectConnectionInfo(
                                localServiceInfo.hostName,
                                localServiceInfo.port
                            )
                            singleResumeContinuation.resumeWith(kotlin.Result.success(connectionInfo))
                        } else {
                            // A null service info resumes with null, meaning there is no local
                            // endpoint.
                            singleResumeContinuation.resumeWith(kotlin.Result.success(null))
                        }
                    }
                }
            )
            // If the awaiting coroutine is cancelled, the service lookup is cancelled too.
            singleResumeContinuation.invokeOnCancellation {
                localServiceCancellable.cancel()
            }
        }

    /**
     * The private IP with the same port as the public endpoint is used; this does not wait for
     * ratlsConfig.
     */
    private fun getLocalConnectionInfoFromRatlsConfig(): DirectConnectionInfo? {
        basestation.ratlsConfig?.let { ratlsConfig ->
            val ipValidator = RatlsIpValidator()
            if (ipValidator.validate(ratlsConfig.privateIp)) {
                return DirectConnectionInfo(ratlsConfig.privateIp, ratlsConfig.port)
            }
        }
        return null
    }

    @VisibleForTesting
    internal suspend fun isPeerCertificateExists(): Boolean? =
        withTimeoutOrNull(TIMEOUT_PEER_CERTIFICATE_MILLIS) {
            // Wait until certificate requesting finished
            while (basestation.isLoadingCertificates) {
                // wait while available
                yield()
            }
            val uniqId = basestation.uniqueId
            // With no uniqueId, null is returned, which initialize treats as a missing
            // certificate.
            if (uniqId == null) {
                return@withTimeoutOrNull null
            }
            val uniqueId = basestation.uniqueId
            return@withTimeoutOrNull certificatesStorage.peerCertificateExists(uniqueId)
        }

    @VisibleForTesting
    internal suspend fun isDeviceCertificateExists(): Boolean? =
        withTimeoutOrNull(TIMEOUT_DEVICE_CERTIFICATE_MILLIS) {
            // Wait until certificate requesting finished
            while (basestation.isLoadingCertificates) {
                // wait while available
                yield()
            }
            // This is the same uniqueId guard as in the peer check; null means failure.
            val uniqId = basestation.uniqueId
            if (uniqId == null) {
                return@withTimeoutOrNull null
            }
            val uniqueId = basestation.uniqueId
            return@withTimeoutOrNull certificatesStorage.deviceCertificateExists(uniqueId)
        }

    @VisibleForTesting
    internal suspend fun isIcaCertificateExists(): Boolean? =
        withTimeoutOrNull(TIMEOUT_ICA_CERTIFICATE_MILLIS) {
            // Wait until certificate requesting finished
            while (basestation.isLoadingCertificates) {
                // wait while available
                yield()
            }
            // Unlike the other two checks, the ICA check does not depend on the base station's
            // uniqueId.
            return@withTimeoutOrNull certificatesStorage.icaCertificateExists()
        }

    private suspend fun requestRatlsToken(): String? {
        // This suspends until RatlsTokenRepo delivers a token through its single callback; no
        // error callback is passed.
        return suspendCoroutine { continuation ->
            RatlsTokenRepo.get(basestation, {
                continuation.resume(it)
            })
        }
    }
}
