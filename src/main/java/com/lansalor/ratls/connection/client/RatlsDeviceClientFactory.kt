/*
 * Holds one device's id, address and TLS material (private key, client certificate chain, device
 * certificate) and builds a RatlsDeviceClientImpl from them on demand.
 */
package com.lansalor.ratls.connection.client

import com.lansalor.base.creation.Factory
import com.lansalor.ratls.connection.ConnectionInfo
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Factory of the Ratls deviceClient.
 */
class RatlsDeviceClientFactory(
    private val deviceId: String,
    private val connectionInfo: ConnectionInfo,
    private val privateKey: PrivateKey,
    private val clientCertificateChain: Array<X509Certificate>,
    private val deviceCertificate: X509Certificate
) : Factory<RatlsDeviceClientImpl> {

    /**
     * Each call builds a new client from the same stored arguments; no instance is cached.
     */
    override fun create(): RatlsDeviceClientImpl =
        RatlsDeviceClientImpl(
            deviceId,
            connectionInfo,
            privateKey,
            clientCertificateChain,
            deviceCertificate
        )
}
