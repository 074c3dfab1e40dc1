/*
 * Encrypts strings with an RSA public key given as X.509-encoded bytes, producing one PKCS#1 v1.5
 * block and offering no decryption. The key is parsed and a single Cipher is set to encrypt mode
 * at construction, and every encrypt call reuses that Cipher.
 */
package com.lansalor.security.data.encryptor.rsa

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.Encrypter
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@Suppress("SwallowedException")
internal class OneWayRsaEncrypter(publicKey: ByteArray) : Encrypter {

    private val cipher: Cipher

    /**
     * Malformed key bytes make KeyFactory throw here, so construction fails instead of encrypt
     * later returning null.
     */
    init {
        val keySpec = X509EncodedKeySpec(publicKey)
        val kf = KeyFactory.getInstance("RSA")
        val key = kf.generatePublic(keySpec)
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
            init(Cipher.ENCRYPT_MODE, key)
        }
    }

    override fun encrypt(source: String): Array<ByteArray>? =
        try {
            encryptData(source)
        } catch (e: Exception) {
            // The listed crypto failures are logged and turned into a null result, while any other
            // exception reaches the caller.
            when (e) {
                is NoSuchAlgorithmException,
                is NoSuchPaddingException,
                is InvalidKeyException,
                is IllegalStateException,
                is IllegalBlockSizeException,
                is BadPaddingException -> {
                    if (e is KeyStoreException) {
                        // KeyStoreException is rethrown, not logged
                        throw e
                    }

                    ArloLog.e(TAG, e.localizedMessage, e)

                    null
                }

                else -> throw e
            }
        }

    override fun decrypt(bytes: Array<ByteArray>): String =
        throw UnsupportedOperationException()

    /**
     * The whole UTF-8 input goes into one doFinal, so with a 2048-bit key more than 245 bytes
     * raises IllegalBlockSizeException and encrypt returns null.
     */
    private fun encryptData(source: String): Array<ByteArray> =
        arrayOf(cipher.doFinal(source.toByteArray(Charsets.UTF_8)))

}
