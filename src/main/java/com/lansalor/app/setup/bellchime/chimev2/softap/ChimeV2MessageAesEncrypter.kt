/*
 * AES-GCM string encrypter whose key comes from the injected factory and whose IV is a fixed
 * string; encrypt yields one ciphertext chunk, and decrypt joins any number of chunks.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.base.creation.Factory
import com.lansalor.security.data.encryptor.Encrypter
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ChimeV2MessageAesEncrypter(
    private val initializationVector: String,
    private val keyFactory: Factory<ByteArray>
) : Encrypter {

    companion object {
        private const val SECRET_KEY_ALGORITHM = "AES"
        private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
    }

    override fun encrypt(source: String): Array<ByteArray> {
        val cipher = createCipher(Cipher.ENCRYPT_MODE)
        // GCM appends the authentication tag to the output, which decrypt then verifies.
        return arrayOf(cipher.doFinal(source.toByteArray()))
    }

    override fun decrypt(bytes: Array<ByteArray>): String {
        val cipher = createCipher(Cipher.DECRYPT_MODE)

        // Each chunk is decrypted on its own and the UTF-8 texts are concatenated; a tampered
        // chunk makes doFinal throw.
        return bytes
            .asSequence()
            .map { cipher.doFinal(it) }
            .map { String(it, StandardCharsets.UTF_8) }
            .joinToString("")
    }

    private fun createCipher(mode: Int): Cipher {
        // The key is rebuilt from the factory for every cipher.
        val key = SecretKeySpec(keyFactory.create(), SECRET_KEY_ALGORITHM)
        val vec = IvParameterSpec(initializationVector.toByteArray())

        return Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
            init(mode, key, vec)
        }
    }

}
