/*
 * Supplies SSL socket factories and trust managers per host, switching between TrustKit pinning
 * and plain platform validation. initTrustKit must run before any pinned lookup, because the
 * pinned paths call TrustKit.getInstance(). The isCertificatePinningEnabled flag is read on each
 * request, so changing it affects only factories and managers obtained afterwards.
 */
package com.lansalor.app.utils

import android.app.Application
import com.lansalor.app.R
import com.datatheorem.android.trustkit.TrustKit
import java.net.URL
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic

object TrustKitProvider {
    @JvmStatic
    private var isInitialized: Boolean = false

    @JvmStatic
    var isCertificatePinningEnabled: Boolean = true

    @JvmStatic
    fun initTrustKit(application: Application) {
        // Repeated calls return early, so TrustKit is configured from the network security config
        // at most once.
        if (isInitialized) return
        TrustKit.initializeWithNetworkSecurityConfiguration(
            application,
            R.xml.network_security_config
        )
        isInitialized = true
    }

    @JvmStatic
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun getSslSocketFactoryFor(host: String): SSLSocketFactory {
        if (isCertificatePinningEnabled) {
            return TrustKit.getInstance().getSSLSocketFactory(host)
        } else {
            // Null key managers and a null random source make SSLContext use its defaults; only
            // the trust manager is replaced.
            val sslContext = SSLContext.getInstance("TLS").apply {
                init(null, arrayOf<TrustManager>(getTrustManagerFor(host)), null)
            }
            return sslContext.socketFactory
        }
    }

    @JvmStatic
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun getSslSocketFactoryFor(url: URL): SSLSocketFactory = getSslSocketFactoryFor(url.host)

    @JvmStatic
    fun getTrustManagerFor(host: String): X509TrustManager {
        if (isCertificatePinningEnabled) {
            return TrustKit.getInstance().getTrustManager(host)
        } else {
            return UnpinnedTrustManager()
        }
    }

    @JvmStatic
    fun getTrustManagerFor(url: URL): X509TrustManager = getTrustManagerFor(url.host)

    // Skips pinning but still validates certificates against the platform trust store
    private class UnpinnedTrustManager : X509TrustManager {
        // Init with a null KeyStore loads the platform's default trust store; first() throws if
        // the factory yields no X509 manager.
        private val defaultTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                init(null as KeyStore?)
                trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        // Both checks delegate unchanged, so this class adds no pinning rule of its own.
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
    }
}
