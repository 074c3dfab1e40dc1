package com.lansalor.app.logger.encryption.key

import android.util.Base64
import java.io.File
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * Encrypts the logs key with an RSA public key given as PEM text (or its bare Base64 body), so
 * that only the holder of the private key can open the logs.
 */
class LogsKeyEncryptor(private val rsaPublicKey: String) {

    fun encrypt(secretKey: SecretKey, target: File): File {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey())
        target.writeBytes(cipher.doFinal(secretKey.encoded))
        return target
    }

    private fun parsePublicKey(): PublicKey {
        val body = rsaPublicKey
            .replace(PEM_HEADER, "")
            .replace(PEM_FOOTER, "")
            .replace(Regex("\\s"), "")
        val keySpec = X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT))
        return KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec)
    }

    companion object {
        private const val ALGORITHM = "RSA"
        private const val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
        private const val PEM_HEADER = "-----BEGIN PUBLIC KEY-----"
        private const val PEM_FOOTER = "-----END PUBLIC KEY-----"
    }
}
