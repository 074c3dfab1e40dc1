package com.lansalor.ratls.connection.client

import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfiguration
import com.lansalor.ratls.connection.client.configuration.RatlsHttpClientConfigurationProvider
import com.lansalor.ratls.utils.Factory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Builds the HTTP client for one device's RATLS connection: the app authenticates with its private
 * key and certificate chain, and trusts the device only through the device certificate it was
 * given. The client carries the configured user agent and the configuration's interceptors.
 */
class RatlsHttpClientFactory(
    private val deviceId: String,
    private val privateKey: PrivateKey,
    private val clientCertificateChain: Array<X509Certificate>,
    private val deviceCertificate: X509Certificate
) : Factory<OkHttpClient> {

    override fun create(): OkHttpClient {
        val configuration = configuration
        val trustManager = createTrustManager(configuration.isCertificatePinningEnabled)
        val socketFactory = RatlsSocketFactoryFactory(createKeyManager(), trustManager).create()
            ?: throw IllegalStateException("Could not create the RATLS socket factory for $deviceId")

        val builder = OkHttpClient.Builder()
            .sslSocketFactory(socketFactory, trustManager)
            // The device is reached by IP address: its identity is the certificate it presents.
            .hostnameVerifier { _, session -> session.presentsDeviceCertificate() }
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", configuration.userAgent).build())
            }
        configuration.interceptorFactories.forEach { factory -> factory.create(deviceId)?.let { builder.addInterceptor(it) } }
        return builder.build()
    }

    private fun createKeyManager() = KeyStore.getInstance(KeyStore.getDefaultType()).let { keyStore ->
        keyStore.load(null, null)
        keyStore.setKeyEntry(CLIENT_KEY_ALIAS, privateKey, KEY_PASSWORD, clientCertificateChain)
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, KEY_PASSWORD) }
            .keyManagers
            .first()
    }

    /**
     * Trusts chains that verify against the device certificate; with pinning, the device must also
     * present exactly that certificate.
     */
    private fun createTrustManager(isPinningEnabled: Boolean): X509TrustManager {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry(DEVICE_CERTIFICATE_ALIAS, deviceCertificate)
        }
        val delegate = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
        return object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) =
                delegate.checkClientTrusted(chain, authType)

            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                if (isPinningEnabled && chain?.firstOrNull() != deviceCertificate) {
                    throw CertificateException("The device did not present its pinned certificate")
                }
                delegate.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers
        }
    }

    private fun SSLSession.presentsDeviceCertificate(): Boolean =
        runCatching { peerCertificates.firstOrNull() == deviceCertificate }.getOrDefault(false)

    companion object {
        private const val CLIENT_KEY_ALIAS = "ratls_client"
        private const val DEVICE_CERTIFICATE_ALIAS = "ratls_device"
        private val KEY_PASSWORD = CharArray(0)

        /** Set by the app when it starts, before any client is built. */
        lateinit var configurationProvider: RatlsHttpClientConfigurationProvider

        val configuration: RatlsHttpClientConfiguration
            get() = configurationProvider.getConfiguration()
    }
}
