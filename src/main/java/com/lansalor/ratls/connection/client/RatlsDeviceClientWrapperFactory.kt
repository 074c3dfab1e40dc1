/*
 * Creates RatlsDeviceClientWrapper instances from a stored device id, its list of connections and
 * the TLS key and certificates. Nothing is cached, so each create call builds a new, independent
 * client from the same inputs.
 */
package com.lansalor.ratls.connection.client

import com.lansalor.base.creation.Factory
import com.lansalor.ratls.connection.ConnectionInfo
import java.security.PrivateKey
import java.security.cert.X509Certificate

class RatlsDeviceClientWrapperFactory(
        private val deviceId:               String,
        private val connectionInfoList:     List<ConnectionInfo>,
        private val privateKey:             PrivateKey,
        private val clientCertificateChain: Array<X509Certificate>,
        private val deviceCertificate:      X509Certificate
) : Factory<RatlsDeviceClient> {

    override fun create(): RatlsDeviceClient {
        return RatlsDeviceClientWrapper(deviceId, connectionInfoList, privateKey, clientCertificateChain, deviceCertificate)
    }
}
