/*
 * Produces the encrypted half of a log bundle: generateKey makes a fresh 256-bit AES key, and
 * encrypt seals a whole file with that key.
 */
package com.lansalor.app.logger.encryption.data

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM over the whole file. The output starts with the random IV, followed by the cipher text
 * and its authentication tag.
 */
class LogsDataEncryptor {

    fun generateKey(): SecretKey =
        KeyGenerator.getInstance(ALGORITHM).apply { init(KEY_SIZE_BITS) }.generateKey()

    fun encrypt(source: File, key: SecretKey, target: File): File {
        // A new IV for each call, written in clear as the first 12 bytes so a reader can rebuild
        // the GCM parameters before decrypting.
        val iv = ByteArray(IV_SIZE_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_SIZE_BITS, iv))
        target.outputStream().use { output ->
            output.write(iv)
            // One doFinal over the whole file, read fully into memory; its output ends with the
            // 16-byte tag that covers every byte.
            output.write(cipher.doFinal(source.readBytes()))
        }
        return target
    }

    companion object {
        private const val ALGORITHM = "AES"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_SIZE_BITS = 256
        private const val IV_SIZE_BYTES = 12
        private const val TAG_SIZE_BITS = 128
    }
}
