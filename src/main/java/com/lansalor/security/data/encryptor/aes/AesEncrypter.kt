/*
 * Encrypts a string into one AES/CBC/PKCS7 chunk and decrypts it back, using a fixed
 * caller-supplied IV and a key held in the Android KeyStore under keyAlias. encrypt and decrypt
 * wrap encryptData and decryptData, and both build a cipher through initCipher. The secretKey
 * getter reads the stored key, or generates one on first use. The listed crypto and state errors
 * are logged and become null, while AEADBadTagException and any other exception reach the caller.
 */
package com.lansalor.security.data.encryptor.aes

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.Encrypter

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.NoSuchAlgorithmException

import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

internal class AesEncrypter(
    private val androidKeyStore: KeyStore,
    private val iv: ByteArray,
    private val keyAlias: String
) : Encrypter {

    /**
     * Built once and reused for every cipher, since the IV never changes.
     */
    private val ivParameterSpec: IvParameterSpec by lazy {
        IvParameterSpec(iv)
    }

    override fun encrypt(source: String): Array<ByteArray>? {
        return try {
            encryptData(source)
        } catch (ex: Exception) {
            // AEADBadTagException is a subclass of BadPaddingException, so it must be matched
            // first to be rethrown rather than logged.
            when (ex) {
                // Rethrown to the caller instead of being logged
                is AEADBadTagException -> throw ex
                is IllegalStateException,
                is IllegalBlockSizeException,
                is BadPaddingException,
                is NoSuchAlgorithmException,
                is NoSuchPaddingException,
                is InvalidKeyException,
                is InvalidAlgorithmParameterException -> {
                    ArloLog.e(TAG, ex.message, ex)
                    null
                }
                else -> throw ex
            }
        }
    }

    override fun decrypt(bytes: Array<ByteArray>): String? {
        return try {
            decryptData(bytes)
        } catch (ex: Exception) {
            when (ex) {
                // Rethrown to the caller instead of being logged
                is AEADBadTagException -> throw ex
                is IllegalStateException,
                is IllegalBlockSizeException,
                is BadPaddingException,
                is NoSuchAlgorithmException,
                is NoSuchPaddingException,
                is InvalidKeyException,
                is InvalidAlgorithmParameterException -> {
                    ArloLog.e(TAG, ex.message, ex)
                    null
                }
                else -> throw ex
            }
        }
    }

    private fun encryptData(source: String): Array<ByteArray>? {
        val bytes = source.toByteArray()
        val cipher = initCipher(Cipher.ENCRYPT_MODE)
        // The whole ciphertext goes back as a single chunk.
        return cipher?.doFinal(bytes)?.let { arrayOf(it) }
    }

    private fun decryptData(bytes: Array<ByteArray>): String? {
        // Accepts at most one chunk. An empty array passes this check but then fails at bytes[0],
        // and that index error is rethrown.
        require(bytes.count() < 2) { "Chunked encryption is not supported for AES" }
        val encryptedData = bytes[0]
        val cipher = initCipher(Cipher.DECRYPT_MODE)
        return cipher?.doFinal(encryptedData)?.let { String(it) }
    }

    /**
     * A new Cipher is built for each call, so calls share no cipher state.
     */
    private fun initCipher(mode: Int) =
        Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(mode, secretKey, ivParameterSpec) }

    private val secretKey: Key
        get() = if (androidKeyStore.containsAlias(keyAlias)) {
            val existingKeyEntry = androidKeyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
            existingKeyEntry.secretKey
        } else {
            generateSecretKey()
        }

    private fun generateSecretKey(): Key {
        val builder = KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)

        // The IV is supplied by the caller. With randomized encryption required, the KeyStore
        // would reject an encrypt-mode init that is given an IV.
        builder.setRandomizedEncryptionRequired(false)

        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            .run {
            init(builder.build())
            generateKey()
        }
    }
}
