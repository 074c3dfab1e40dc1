/*
 * Builds a TLS 1.2 SSLContext from exactly one key manager and one trust manager and returns its
 * socket factory. Any GeneralSecurityException, such as an unsupported protocol or a failed init,
 * turns into null, which callers must handle.
 */
package com.lansalor.ratls.connection.client

import com.lansalor.base.creation.Factory
import java.security.GeneralSecurityException
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Factory class for [SSLSocketFactory] instances.
 */
class RatlsSocketFactoryFactory(private val keyManager: KeyManager, private val trustManager: X509TrustManager) : Factory<SSLSocketFactory?> {

    override fun create(): SSLSocketFactory? {
        return try {
            val context = SSLContext.getInstance("TLSv1.2")
            // Passing null as the SecureRandom makes the context use the platform default source
            // of randomness.
            context.init(arrayOf(keyManager), arrayOf(trustManager), null)
            context.socketFactory
        } catch (e: GeneralSecurityException) {
            null
        }
    }

}
