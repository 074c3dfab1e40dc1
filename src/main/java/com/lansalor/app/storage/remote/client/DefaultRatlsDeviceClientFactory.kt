/*
 * Builds a RATLS client for one base station from candidate network endpoints and locally stored
 * credentials. create first gathers endpoints through getConnectionInfo, which drops any lookup
 * that yields nothing. It then loads the private key and the peer, device and ICA certificates,
 * failing with InitializationException at the first certificate that is missing, and passes
 * everything to the wrapper factory. Subclasses can override getConnectionInfo to change which
 * endpoints are offered.
 */
package com.lansalor.app.storage.remote.client

import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.mdns.LocalServiceRepo
import com.lansalor.app.storage.remote.direct.RatlsIpValidator
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.security.SecurityUtils
import com.lansalor.ratls.connection.ConnectionInfo
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import com.lansalor.ratls.connection.client.RatlsDeviceClientWrapperFactory
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Creates RATLS device clients.
 *
 * @param basestation The basestation to create the client for.
 */
open class DefaultRatlsDeviceClientFactory(private val basestation: BaseStation) {

    /**
     * Carries only a message, so callers can tell which step failed only from its text.
     */
    class InitializationException(message: String) : Exception(message)

    @Throws(InitializationException::class)
    suspend fun create(): RatlsDeviceClient {
        val connectionInfo = getConnectionInfo()

        /**
         * This fails only when every lookup returned null, for example when no local service
         * answered, remote access is cached as disabled and the private IP is invalid.
         */
        if (connectionInfo.isEmpty()) {
            throw InitializationException("No connection info found")
        }

        val privateKey = SecurityUtils.getInstance().privateKey
        val peerCertificate =
            SecurityUtils.getInstance().certificateStorage.getPeerCertificate(basestation.uniqueId)
                ?: throw InitializationException("No peer certificate found")
        val deviceCertificate =
            SecurityUtils.getInstance().certificateStorage.getDeviceCertificate(basestation.uniqueId)
                ?: throw InitializationException("No device certificate found")
        val icaCertificate =
            SecurityUtils.getInstance().certificateStorage.getIcaCertificate()
                ?: throw InitializationException("No ICA certificate found")

        /**
         * The client chain is passed as the peer certificate followed by the ICA certificate, and
         * the device certificate is handed over separately.
         */
        return RatlsDeviceClientWrapperFactory(
            deviceId = basestation.deviceId!!,
            connectionInfoList = connectionInfo,
            privateKey = privateKey,
            clientCertificateChain = arrayOf(peerCertificate, icaCertificate),
            deviceCertificate = deviceCertificate
        ).create()
    }

    /**
     * Returns ordered list of connection info: local service, remote, then local from the RATLS config.
     */
    protected open suspend fun getConnectionInfo(): List<ConnectionInfo> {
        // The lookups run one after another, so the local service lookup suspends until its
        // callback answers before the config-based entries are built.
        return listOf(
            getLocalConnectionInfo(),
            getRemoteConnectionInfo(),
            getLocalConnectionInfoFromRatlsConfig()
        ).mapNotNull { it }
    }

    private suspend fun getLocalConnectionInfo(): ConnectionInfo? {
        // Suspends until the repo callback reports a service or null. A null result becomes a
        // dropped entry rather than an error.
        return suspendCancellableCoroutine { continuation ->
            val continuationWrapper: CancellableSingleResumeContinuation<ConnectionInfo?> = CancellableSingleResumeContinuation(continuation)

            val observer = LocalServiceRepo.getLocalService(
                AppSingleton.getInstance(),
                requireNotNull(basestation.deviceId),
                LocalServiceInfo.LocalServiceType.storage
            ) { service ->
                if (service != null) {
                    continuationWrapper.resumeWith(Result.success(ConnectionInfo(service.hostName, service.port)))
                } else {
                    continuationWrapper.resumeWith(Result.success(null))
                }
            }

            // Cancelling the waiting coroutine also cancels the lookup handle returned by the
            // repo.
            continuationWrapper.invokeOnCancellation {
                observer.cancel()
            }
        }
    }

    // Local connection using the private ip from the station config, if valid
    private fun getLocalConnectionInfoFromRatlsConfig(): ConnectionInfo? {
        val ratlsConfig = basestation.ratlsConfig ?: return null
        // A new validator is built on each call. A private IP that fails validation yields null,
        // so this entry is dropped from the list.
        if (RatlsIpValidator().validate(ratlsConfig.privateIp)) {
            return ConnectionInfo(ratlsConfig.privateIp, ratlsConfig.port)
        }
        return null
    }

    // Remote connection is skipped when remote access is known to be disabled
    protected fun getRemoteConnectionInfo(): ConnectionInfo? {
        // Only an explicit cached false skips this entry. A missing cache entry or a null flag
        // still lets the public IP be tried.
        if (RatlsStatusRepo.getCached(basestation)?.isRemoteAccessEnabled == false) {
            return null
        }
        val ratlsConfig = basestation.ratlsConfig ?: return null
        // Both IP-based entries share the config port and differ only in address, for example
        // publicIp:port here versus privateIp:port in the local variant.
        if (RatlsIpValidator().validate(ratlsConfig.publicIp)) {
            return ConnectionInfo(ratlsConfig.publicIp, ratlsConfig.port)
        }
        return null
    }
}
