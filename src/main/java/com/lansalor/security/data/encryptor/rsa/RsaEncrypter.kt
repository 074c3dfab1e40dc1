/*
 * Encrypts and decrypts strings with the RSA key pair from RsaKeyHolder, using PKCS#1 v1.5
 * padding. encrypt splits the UTF-8 bytes into chunks and turns each one into its own ciphertext
 * block. decrypt decrypts the blocks in order, joins the bytes and decodes them. Each call creates
 * a new Cipher, and both public methods log the listed crypto exceptions and return null, while
 * other exceptions are rethrown.
 */
package com.lansalor.security.data.encryptor.rsa

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.Encrypter
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@Suppress("SwallowedException")
class RsaEncrypter(private val keyHolder: RsaKeyHolder) : Encrypter {

    override fun encrypt(source: String) = try {
        encryptData(source)
    } catch (e: Exception) {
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

    override fun decrypt(bytes: Array<ByteArray>) = try {
        decryptData(bytes)
    } catch (e: Exception) {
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

    /**
     * If publicKey is null the cipher is never initialised, so doFinal throws
     * IllegalStateException and encrypt returns null. An empty string gives no chunks and an empty
     * array.
     */
    private fun encryptData(source: String): Array<ByteArray>? =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").also { cipher ->
            keyHolder.publicKey?.let {
                cipher.init(Cipher.ENCRYPT_MODE, it)
            }
        }?.let { cipher ->
            val chunkSize = calculateMaxInputLength(keyHolder.size)

            source.toByteArray(Charsets.UTF_8)
                .asSequence()
                .chunked(chunkSize - 1)
                .map {
                    cipher.doFinal(it.toByteArray())
                }
                .toList().toTypedArray()
        }


    /**
     * Blocks must come in the order encrypt produced them. The plaintext bytes are joined before
     * decoding, so a multibyte character split across two chunks is restored intact.
     */
    private fun decryptData(source: Array<ByteArray>): String? =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").also { cipher ->
            keyHolder.privateKey?.let {
                cipher.init(Cipher.DECRYPT_MODE, it)
            }
        }?.let { cipher ->
            source.asSequence()
                .map { cipher.doFinal(it) }
                .flatMap { it.asSequence() }
                .toList()
                .toByteArray()
                .toString(Charsets.UTF_8)
        }

    @Suppress("MagicNumber")
    private fun calculateMaxInputLength(keySize: Int): Int {
        return (keySize / 8 * 0.8).toInt()
    }
}
